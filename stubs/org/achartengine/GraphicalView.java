// Stand-in for AChartEngine, which no registry serves: only what FragmentDBStatistics calls.
// The chart draws each series as a plain line within the renderer's axis ranges, in the series
// renderer's colour and width; titles, grid, margins and points are not drawn.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class GraphicalView extends View {
	private final XYMultipleSeriesDataset dataset;
	private final XYMultipleSeriesRenderer renderer;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	GraphicalView(Context context, XYMultipleSeriesDataset dataset,
			XYMultipleSeriesRenderer renderer) {
		super(context);
		this.dataset = dataset;
		this.renderer = renderer;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (int s = 0; s < dataset.getSeriesCount(); s++) {
			XYSeries series = dataset.getSeriesAt(s);
			XYSeriesRenderer seriesRenderer = renderer.getSeriesRendererAt(s);
			paint.setColor(seriesRenderer.getColor());
			paint.setStrokeWidth(seriesRenderer.getLineWidth());
			for (int i = 1; i < series.getItemCount(); i++) {
				canvas.drawLine(toX(series.getX(i - 1)), toY(series.getY(i - 1)),
						toX(series.getX(i)), toY(series.getY(i)), paint);
			}
		}
	}

	private float toX(double x) {
		return scale(x, renderer.getXAxisMin(), renderer.getXAxisMax(), getWidth());
	}

	private float toY(double y) {
		return getHeight() - scale(y, renderer.getYAxisMin(), renderer.getYAxisMax(), getHeight());
	}

	/** Places a value of the range min..max on 0..size; a range of one value lies in the middle. */
	private static float scale(double value, double min, double max, int size) {
		return max > min ? (float) ((value - min) / (max - min) * size) : size / 2f;
	}
}
