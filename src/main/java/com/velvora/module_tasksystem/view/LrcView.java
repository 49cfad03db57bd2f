/*
 * Draws lyric rows around the view's vertical middle. The highlighted row starts at the middle,
 * earlier rows stack upward and later rows downward, each optionally followed by its translation
 * line. seekToTime moves the highlight to the row whose time span contains a playback time, but
 * only while touchState is 0. A drag moves the highlight one row per textSize pixels and shows a
 * guide line with the row time and a play icon. Releasing over the icon area selects that row,
 * notifies the OnLineChangedListener and resets touchState. Other releases may call the tap
 * listener and queue a delayed handler message.
 */
package com.velvora.module_tasksystem.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.os.Handler;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.velvora.R;
import com.velvora.baselib.util.DebugLog;
import com.velvora.easyofflinelib.service.BehaviorTracker;
import com.velvora.utils.DensityUtils;

import java.util.List;

public class LrcView extends View implements LrcCallbacks {
	/**
	 * Minimum drag in pixels before a move can change the highlighted row.
	 */
	private int touchSlop = 10;

	/**
	 * Index into lines of the row drawn highlighted; selectRow and handleMove keep it within the
	 * list.
	 */
	private int highlightRow = 0; // 行

	private int highlightColor = 0xff95cc00, dimColor = 0xff959595,
			lineColor = 0xffdadada, timeColor = lineColor;
	/**
	 * textSize and timeTextSize are replaced by sp-based pixel sizes in the constructor.
	 * lineSpacing is the pixel gap between rows, and horizontalPadding is subtracted from the
	 * width to get the wrap width.
	 */
	private int timeTextSize = 22, subTextSize = 13, timeGap = 18,
			textSize = 34, lineGap = 15,

			startMargin = 35, lineSpacing = 15, horizontalPadding = 140;

	/**
	 * seekToTime does nothing unless this is 0.
	 */
	int touchState = 0;// 0:初始化状态，1:用户SCROLL LRC，2:用户点击具体某行歌词

	/**
	 * Drawn centred when there are no lines; null draws nothing.
	 */
	public String emptyHint = "Downloading lrc...";

	private boolean showTranslation = true;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private List<LrcRow> lines;

	private LrcCallbacks.OnLineChangedListener listener;

	/**
	 * Y of the last point where the highlight moved during a drag; row steps are counted from
	 * here.
	 */
	private float lastMotionY;

	public LrcView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setAntiAlias(true);
		textSize = DensityUtils.spToPx(getContext(), 16);
		timeTextSize = DensityUtils.spToPx(getContext(), 12);
		paint.setTextSize(textSize);
	}
	
	public void setOnLrcSelectListener(OnLineChangedListener listener){
		this.listener = listener;
	}
	
	public void setShowTranslation(boolean showTranslation){
		this.showTranslation = showTranslation;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// The later-rows pass uses height / 2 as the middle and height as the bottom limit.
		int height = this.getHeight();
		int width = this.getWidth();
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		paint.setColor(highlightColor);
		paint.setTextSize(textSize);
		paint.setTextAlign(Paint.Align.CENTER);

		if (lines == null || lines.size() == 0) {
			if (emptyHint != null) {
				canvas.drawText(emptyHint, width / 2, this.getHeight() / 2
						- textSize, paint);
			}
			return;
		}

		int centerX = width / 2;

		String highlightText = "";
		// The size check covers a highlightRow left from a longer list; if the row is out of
		// range, highlightText stays empty.
		if (showTranslation && lines.size() > highlightRow && !TextUtils.isEmpty(lines.get(highlightRow).contentCh)) {
			// The line break makes the StaticLayout draw the translation on its own line below the
			// row.
			highlightText = lines.get(highlightRow).content + "\r\n"
					+ lines.get(highlightRow).contentCh;
		} else if (lines.size() > highlightRow) {
			highlightText = lines.get(highlightRow).content;
		}

		int highlightTextHeight = 0;
		// The highlighted block's top edge sits at the vertical middle.
		int offset = (this.getHeight() / 2);
		int leftPadding = startMargin;

		paint.setColor(highlightColor);
		paint.setTextSize(textSize);
		paint.setTextAlign(Paint.Align.CENTER);

		canvas.save();
		TextPaint textPaint = new TextPaint();
		textPaint.setColor(highlightColor);
		textPaint.setTextSize(textSize);
		// Wraps the text to the view width minus horizontalPadding. The block's height is kept so
		// later rows start below it.
		StaticLayout layout = new StaticLayout(highlightText, textPaint, getWidth()
				- horizontalPadding, Layout.Alignment.ALIGN_NORMAL, 1F, 0F,
				true);
		canvas.translate(DensityUtils.dpToPx(getContext(), leftPadding), offset);
		layout.draw(canvas);
		highlightTextHeight = layout.getHeight();
		canvas.restore();

		// 用户滚动歌词时画出时间线
		if (touchState == 1) {
			paint.setColor(lineColor);
			canvas.drawLine(
					DensityUtils.dpToPx(getContext(), leftPadding),
					offset,
					width
							- DensityUtils.dpToPx(getContext(),
									leftPadding + 3), offset, paint);
			paint.setColor(timeColor);
			paint.setTextSize(timeTextSize);
			canvas.drawText(lines.get(highlightRow).strTime,
					width - DensityUtils.dpToPx(getContext(), 23),
					offset + DensityUtils.dpToPx(getContext(), 3), paint);
			canvas.drawBitmap(BitmapFactory.decodeResource(getResources(),
					R.drawable.play_lrc), DensityUtils.dpToPx(getContext(), 17),  offset - DensityUtils.dpToPx(getContext(), 6), paint);
		}

		// 画出本句之前的句子
		paint.setColor(dimColor);
		paint.setTextSize(textSize);
		int off = 120;
		int highlightOffset = highlightTextHeight;
		offset = offset - lineSpacing;
		// Walks backward while rows are still partly visible. Each row's bottom sits lineSpacing
		// above the previous top. For example, with height 800 and lineSpacing 15, the first
		// earlier row ends at 385; if it is 50 px tall, it starts at 335 and the next ends at 320.
		for (int i = highlightRow - 1; offset > -textSize
				&& i >= 0; i--) {
			String rowText = "";
			if (showTranslation && lines.size() > i && !TextUtils.isEmpty(lines.get(i).contentCh)) {
				rowText = lines.get(i).content + "\r\n"
						+ lines.get(i).contentCh;
			} else if (lines.size() > i) {
				rowText = lines.get(i).content;
			}

			canvas.save();
			TextPaint earlierRowPaint = new TextPaint();
			earlierRowPaint.setColor(dimColor);
			// The fade is tested on the row's bottom edge before the row height is subtracted.
			// Rows ending within 40 px of the top get alpha 60 and those within 80 px get 80.
			if (offset < 40) {
				earlierRowPaint.setAlpha(60);
			} else {
				if (offset < 80)
					earlierRowPaint.setAlpha(80);
			}
			earlierRowPaint.setTextSize(textSize);
			StaticLayout textLayout = new StaticLayout(rowText, earlierRowPaint, getWidth()
					- horizontalPadding, Layout.Alignment.ALIGN_NORMAL, 1F, 0F,
					true);
			offset = offset - textLayout.getHeight();
			canvas.translate(DensityUtils.dpToPx(getContext(), leftPadding),
					offset);
			textLayout.draw(canvas);
			canvas.restore();
			offset = offset - lineSpacing;
			off = off - 10;
		}

		// 画出本句之后的句子
		offset = height / 2 + lineSpacing + highlightOffset;
		off = 120;
		for (int i = highlightRow + 1; offset < height
				&& i < lines.size(); i++) {
			String rowText = "";
			if (showTranslation && !TextUtils.isEmpty(lines.get(i).contentCh)) {
				rowText = lines.get(i).content + "\r\n"
						+ lines.get(i).contentCh;
			} else {
				rowText = lines.get(i).content;
			}
			canvas.save();
			TextPaint laterRowPaint = new TextPaint();
			laterRowPaint.setColor(dimColor);
			// Rows whose top lies within 40 or 80 px of the bottom are faded in the same way.
			if (offset > height - 40) {
				laterRowPaint.setAlpha(60);
			} else {
				if (offset > height - 80)
					laterRowPaint.setAlpha(80);
			}
			laterRowPaint.setTextSize(textSize);
			StaticLayout textLayout = new StaticLayout(rowText, laterRowPaint, getWidth()
					- horizontalPadding, Layout.Alignment.ALIGN_NORMAL, 1F, 0F,
					true);
			canvas.translate(DensityUtils.dpToPx(getContext(), leftPadding),
					offset);
			textLayout.draw(canvas);
			offset = offset + textLayout.getHeight() + lineSpacing;
			canvas.restore();
			off = off - 10;
		}

	}

	/**
	 * Ignores a null list or an out-of-range row. With callback set, it reports the row and its
	 * LrcRow to the listener after the redraw is requested.
	 */
	public void selectRow(int row, boolean callback) {
		if (lines == null || row < 0 || row >= lines.size()) {
			return;
		}
		LrcRow lrcRow = lines.get(row);
		highlightRow = row;
		invalidate();
		if (listener != null && callback) {
			listener.onLineChanged(row, lrcRow);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		// With no lines, touches get default View handling.
		if (lines == null || lines.size() == 0) {
			return super.onTouchEvent(ev);
		}

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN: {

			Log.d("LrcView", "down,mLastMotionY:" + lastMotionY);

			// Records a behaviour event on every touch down.
			BehaviorTracker.logEvent(getContext(), "fanting_scrollLrc");

			lastMotionY = ev.getY();
			touching = true;
			invalidate();
			break;
		}
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP: {
			// Hit test for the play icon, in pixels. It spans x from 0 to the bitmap width plus
			// 60, and y from the middle minus 62 down by the bitmap height plus 80.
			float cx = ev.getX();
			float cy = ev.getY();
			Bitmap buttonbmp = BitmapFactory.decodeResource(getResources(),
					R.drawable.play_lrc);
			int width = buttonbmp.getWidth();
			width += 60;
			int height = buttonbmp.getHeight();
			height += 80;
			int buttonTop = getHeight() / 2 - 62;
			if (cx >= 0 && cx <= width && cy >= buttonTop && cy <= height + buttonTop) {
				DebugLog.logDebugWithTag("LrcView", "点击了");
				moved = false;
				this.selectRow(highlightRow, true);
				// Resetting to 0 lets seekToTime drive the highlight again.
				touchState = 0;
				invalidate();
				break;
			}
			// The tap listener fires only while moved is false.
			if (this.tapListener != null && !moved) {
				this.tapListener.onTap();
			}
			// Replaces any pending message 0 with one sent 2000 ms later.
			handler.removeMessages(0);
			handler.sendEmptyMessageDelayed(0, 2000);
			break;
		}
		case MotionEvent.ACTION_MOVE: {

			Log.d("LrcView", "one move");
			// State 2 consumes moves without changing rows.
			if (touchState == 2) {
				return true;
			}
			if (!moved) {
				// A drag counts as a move once it passes 10 px from lastMotionY.
				if (Math.abs(ev.getY() - lastMotionY) > 10)
					moved = true;
			}
			handleMove(ev);

			break;
		}
		default:
			break;
		}

		// Consuming every event keeps the rest of the gesture coming to this view.
		return true;
	}
	
	/**
	 * Converts drag distance into whole rows with integer division. For example, with textSize 48,
	 * a 100 px upward drag gives offsetY -100 and rowOffset 2, so the highlight advances two rows.
	 * A drag past touchSlop sets touchState to 1 even if no row changes.
	 */
	private void handleMove(MotionEvent ev) {
		float y = ev.getY();
		float offsetY = y - lastMotionY;

		if (Math.abs(offsetY) < touchSlop) {
			return;
		}

		touchState = 1;

		int rowOffset = Math.abs((int) (offsetY) / textSize);

		Log.d("LrcView", "move new hightlightrow : " + highlightRow + " offsetY: "
				+ offsetY + " rowOffset:" + rowOffset);
		if (offsetY < 0) {
			highlightRow = highlightRow + rowOffset;
		} else if (offsetY > 0) {
			highlightRow = highlightRow - rowOffset;
		}
		highlightRow = Math.max(0, highlightRow);
		// Clamping relies on onTouchEvent having checked that lines is non-empty.
		highlightRow = Math.min(highlightRow, lines.size() - 1);
		// lastMotionY moves only after a whole row step, so shorter drags add up until they reach
		// one.
		if (rowOffset > 0) {
			lastMotionY = y;
			invalidate();
		}

	}


	/**
	 * highlightRow is kept, which is why onDraw checks it against the new size.
	 */
	public void setLines(List<LrcRow> lines) {
		this.lines = lines;
		invalidate();
	}

	private boolean touching = false;

	/**
	 * Picks the row i with its time at or below the given time and the next row's time above it.
	 * The last row needs a strictly greater time. For times 0, 5000 and 9000: 6000 selects row 1
	 * and 9500 selects row 2. Exactly 9000, or a time before the first row's, leaves the highlight
	 * unchanged.
	 */
	public void seekToTime(long time) {
		if (lines == null || lines.size() == 0) {
			return;
		}
		if (touchState != 0) {
			return;
		}
		Log.d("LrcView", "seekLrcToTime:" + time);
		for (int i = 0; i < lines.size(); i++) {
			LrcRow current = lines.get(i);
			LrcRow next = i + 1 == lines.size() ? null : lines.get(i + 1);
			if ((time >= current.time && next != null && time < next.time)
					|| (time > current.time && next == null)) {
				selectRow(i, false);
				return;
			}
		}
	}

	boolean moved = false;

	/**
	 * Receives message 0 two seconds after each release outside the icon.
	 */
	Handler handler = new LrcHandler(this);
	private OnTapListener tapListener;

	public void setOnTapListener(OnTapListener tapListener) {
		this.tapListener = tapListener;
	}

	/**
	 * Called on release when no drag was detected.
	 */
	public interface OnTapListener {
		public void onTap();
	}

	private PointF down = new PointF();
	private PointF last = new PointF();

}
