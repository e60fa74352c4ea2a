/*
 * Draws a crosshair overlay above a chart using one Paint that its KLineLabel objects also borrow
 * while drawing. Callers queue horizontal and vertical line spans, set the cross point and labels,
 * and onDraw renders them. The locked flag pins the cross: while it is true, the line, main-label
 * and label-alignment setters are ignored. onDraw draws the lines, centre dot, text label and main
 * label only while locked. When unlocked but shown, only the marker dot appears, and the top and
 * bottom label lists are drawn in either state once enabled.
 */
package com.landavan.android.simple.layout.HtscNewStyleHq;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.view.View;

import com.landavan.android.simple.app.AppController;

import java.util.ArrayList;
import java.util.List;

public class KLineCrosshairView extends View {

	/**
	 * While true, clearLines, addHorizontalLine, addVerticalLine, setMainLabel and setLabelAlign
	 * return without change, so the drawn cross stays put until reset or setLocked(false).
	 */
	private boolean locked = false;
	// Set from the chart's data thread too (FormBase2's overlay methods): onDraw draws nothing while false, unless a
	// touch has locked the cross on a point.
	private boolean shown = true;

	private int crossX = 0;
	private int crossY = 0;
	/**
	 * Baseline of the free text label: index 0 comes from setLabelAlign, index 1 from setLabelY.
	 */
	private int[] labelPos = new int[2];
	private String label;
	/**
	 * Alignment last given to setLabelAlign; onDraw puts it back on the paint after drawing the
	 * label lists with LEFT.
	 */
	private Align textAlign;
	private boolean listsVisible = false;
	private boolean markerVisible = false;
	private int[] markerPos = new int[2];

	private KLineLabel mainLabel = null;

	private float pointRadius = 2.0f;

	/**
	 * Each entry is an int[]{minX, maxX}, drawn by onDraw as a line at crossY.
	 */
	private ArrayList horizontalLines;
	/**
	 * Each entry is an int[]{minY, maxY}, drawn by onDraw as a line at crossX.
	 */
	private ArrayList verticalLines;
	private List topLabels;
	private List bottomLabels;

	/**
	 * KLineLabel reads this Paint and temporarily changes its colour, alignment and text size.
	 */
	Paint paint;

	public KLineCrosshairView(Context context) {
		super(context);

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);

		horizontalLines = new ArrayList();
		verticalLines = new ArrayList();
		topLabels = new ArrayList();
		bottomLabels = new ArrayList();

	}

	public void clearLines() {
		if (!locked) {
			if (horizontalLines != null) {
				horizontalLines.clear();
			}
			if (verticalLines != null) {
				verticalLines.clear();
			}
		}
	}

	public void addHorizontalLine(int minX, int maxX) {
		if (!locked) {
			if (horizontalLines != null) {
				horizontalLines.add(new int[] { minX, maxX });
			}
		}
	}

	public void addVerticalLine(int minY, int maxY) {
		if (!locked) {
			if (horizontalLines != null) {
				verticalLines.add(new int[] { minY, maxY });
			}
		}
	}

	public void setCrossPoint(int x, int y) {
		crossX = x;
		crossY = y;
	}

	/**
	 * Sets every top label to textSize and places each one after the first at the previous label's
	 * x plus that label's text width plus 5dp. For example, if the first label is at x=10 with
	 * text 40px wide and 5dp is 10px, the second goes to 60. The first label keeps its x. The list
	 * must hold at least one label, or get(0) throws IndexOutOfBoundsException.
	 */
	public void layoutLabels(int textSize) {
		KLineLabel previousLabel;
		KLineLabel label;

		int previousEndX = ((KLineLabel) topLabels.get(0)).getX();

		((KLineLabel) topLabels.get(0)).setTextSize(textSize);

		for (int i = 1; i < topLabels.size(); i++) {
			previousLabel = ((KLineLabel) topLabels.get(i - 1));
			label = ((KLineLabel) topLabels.get(i));

			int newOriginX = (int) (measureTextAtSize(previousLabel.text, textSize) + AppController.getInstance().dpToPixels(5) + previousEndX);
			label.setX(newOriginX);
			label.setTextSize(textSize);
			previousEndX = newOriginX;

		}
	}

	public void addTopLabel(String text, int x, int y, int color) {
		if (topLabels != null) {
			topLabels.add(new KLineLabel(this, text, x, y, color));
		}
	}

	public void addBottomLabel(String text, int x, int y, int color) {
		if (bottomLabels != null) {
			bottomLabels.add(new KLineLabel(this, text, x, y, color));
		}
	}

	/**
	 * The first call creates a centred label and later calls update it in place, so a box style
	 * set through getMainLabel survives until reset clears its padding. The bounds let draw keep
	 * the label inside minX..maxX.
	 */
	public void setMainLabel(String text, int x, int y, int color, int minX, int maxX) {
		if (!locked) {
			if (mainLabel == null) {
				mainLabel = new KLineLabel(this, text, x, y, color, Align.CENTER);
				mainLabel.setBounds(minX, maxX);
			} else {
				updateMainLabel(text, x);
				mainLabel.position[1] = y;
				mainLabel.color = color;
				mainLabel.setBounds(minX, maxX);
			}
		}
	}

	public KLineLabel getMainLabel() {
		return mainLabel;
	}

	public void updateMainLabel(String text, int x) {
		if (mainLabel != null) {
			mainLabel.text = text;
			mainLabel.position[0] = x;
		}
	}

	public void showMarker(int x, int y) {
		markerPos[0] = x;
		markerPos[1] = y;
		markerVisible = true;
	}

	public void setListsVisible(boolean visible) {
		listsVisible = visible;
	}

	public void setLabel(String text) {
		label = text;
	}

	/**
	 * Also sets the paint's alignment at once, so every later drawText on the shared paint uses
	 * it.
	 */
	public void setLabelAlign(int x, Align align) {
		if (!locked) {
			this.labelPos[0] = x;
			paint.setTextAlign(align);
			textAlign = align;
		}
	}

	public void setLabelY(int y) {
		labelPos[1] = y;
	}

	public void setTextSize(float size) {
		paint.setTextSize(size);
	}

	/**
	 * Height of a capital M at the paint's current text size, used as the text height for label
	 * boxes.
	 */
	public int getTextHeight() {
		Rect bounds = new Rect();
		paint.getTextBounds("M", 0, 1, bounds);

		return bounds.height();
	}

	public float measureText(String text) {
		return paint.measureText(text);

	}

	/**
	 * Restores the paint's earlier size after measuring, so later drawing is unaffected.
	 */
	public float measureTextAtSize(String text, int size) {
		Float oldTextSize = paint.getTextSize();
		paint.setTextSize(size);
		float result = paint.measureText(text);
		paint.setTextSize(oldTextSize);
		return result;
	}

	public void setLocked(boolean value) {
		locked = value;
	}

	public boolean isLocked() {
		return locked;
	}

	/**
	 * Uses postInvalidate, so it may be called from a thread other than the UI thread.
	 */
	public void setShown(boolean value) {
		shown = value;
		postInvalidate();
	}

	public void setPointRadius(float value) {
		pointRadius = value;
	}

	public void clearLabels() {
		if (topLabels != null) {
			topLabels.clear();
		}
		if (bottomLabels != null) {
			bottomLabels.clear();
		}
	}

	/**
	 * Empties the top and bottom labels, hides the lists and marker, removes the main label's box
	 * and unlocks. Queued lines and the main label itself are kept.
	 */
	public void reset() {
		clearLabels();
		listsVisible = false;
		markerVisible = false;
		if (mainLabel != null) {
			mainLabel.padding = null;
		}
		locked = false;

		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {

		if (paint != null && (shown || locked)) {
			// Lines are 1px wide without anti-aliasing; anti-aliasing is switched back on for the
			// dot and text.
			if (locked) {
				paint.setColor(Color.WHITE);
				paint.setStrokeWidth(1);
				paint.setAntiAlias(false);

				if (verticalLines != null) {
					for (int[] pts : (ArrayList<int[]>) horizontalLines) {
						if (pts.length == 2)
							canvas.drawLine(pts[0], crossY, pts[1], crossY, paint);
					}
				}

				if (horizontalLines != null) {
					for (int[] pts : (ArrayList<int[]>) verticalLines) {
						if (pts.length == 2)
							canvas.drawLine(crossX, pts[0], crossX, pts[1], paint);
					}
				}
				paint.setAntiAlias(true);
				// Dot radius is half of pointRadius, so 1px for the default 2.0.
				canvas.drawCircle(crossX, crossY, (float) (pointRadius * 0.5), paint);
				if (label != null) {
					canvas.drawText(label, labelPos[0], labelPos[1], paint);
				}
				if (mainLabel != null) {
					mainLabel.draw(canvas);
				}
			} else { // marker visible
				if (markerVisible) {
					canvas.drawCircle(markerPos[0], markerPos[1], (float) (pointRadius * 0.5), paint);
				}
			}
			// Both lists must exist to be drawn; they are drawn LEFT-aligned and then the label
			// alignment is put back.
			if (listsVisible && topLabels != null && bottomLabels != null) {
				paint.setTextAlign(Align.LEFT);
				for (KLineLabel label : (List<KLineLabel>) topLabels) {
					label.draw(canvas);
				}
				for (KLineLabel label : (List<KLineLabel>) bottomLabels) {
					label.draw(canvas);
				}
				if (paint != null && textAlign != null) {
					paint.setTextAlign(textAlign);
				}
			}
			super.onDraw(canvas);
		}
	}

}
