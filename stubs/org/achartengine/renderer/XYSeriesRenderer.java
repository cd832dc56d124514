// Stand-in for AChartEngine, which no registry serves: only what FragmentDBStatistics calls.
// Colour and line width are drawn; points are not, so their settings are taken and left unused.
package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer {
	private int color;
	private float lineWidth = 1;

	public void setColor(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}

	public void setLineWidth(float lineWidth) {
		this.lineWidth = lineWidth;
	}

	public float getLineWidth() {
		return lineWidth;
	}

	public void setDisplayBoundingPoints(boolean display) {
	}

	public void setPointStyle(PointStyle pointStyle) {
	}

	public void setPointStrokeWidth(float width) {
	}
}
