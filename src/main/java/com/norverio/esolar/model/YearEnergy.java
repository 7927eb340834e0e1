package com.norverio.esolar.model;

/**
 * 年发电量: month number to energy, and the year's sum.
 */
public class YearEnergy extends TotalEnergy {
}
