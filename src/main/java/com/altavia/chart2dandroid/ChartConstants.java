package com.altavia.chart2dandroid;

/**
 * The interface every chart object shares, through ChartObj. The library's objects use plain
 * numeric codes for their types and modes, so it declares nothing of its own.
 */
public interface ChartConstants {
}
