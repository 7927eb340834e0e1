package com.norverio.esolar.model;

/**
 * 年效率: one item per inverter serial number and month.
 */
public class YearEfficiency extends MonthEfficiency {
}
