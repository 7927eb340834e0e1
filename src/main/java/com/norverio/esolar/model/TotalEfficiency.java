package com.norverio.esolar.model;

/**
 * 总效率: one item per inverter serial number and year, and the years that have data.
 */
public class TotalEfficiency extends MonthEfficiency {
}
