// Stand-in for AChartEngine, which no registry serves: only what FragmentDBStatistics calls.
package org.achartengine.chart;

public enum PointStyle {
	CIRCLE
}
