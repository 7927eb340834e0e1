package com.norverio.esolar.model;

/**
 * 年总发电量比较: year to energy, and the sum.
 */
public class YearComparison extends TotalEnergy {
}
