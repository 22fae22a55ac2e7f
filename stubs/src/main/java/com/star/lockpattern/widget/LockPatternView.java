/*
 * Stand-in for the lock pattern widget com.star.lockpattern.widget.LockPatternView (a third-party
 * view that is not served here). A plain 3x3 pattern view written from its callers in this app
 * (login, set and change the login pattern): it only has the members they use.
 *
 * The view is split into a 3x3 grid of equal squares; the cell at (row, column) has its centre in
 * the middle of its square and index row * 3 + column. A touch that comes within a third of a
 * square's size of a centre selects that cell (once per drawing).
 */
package com.star.lockpattern.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class LockPatternView extends View {

    /** One point of the 3x3 grid; one shared instance per point, so lists of cells compare equal. */
    public static final class Cell {
        private static final Cell[] CELLS = new Cell[9];

        static {
            for (int i = 0; i < 9; i++) {
                CELLS[i] = new Cell(i);
            }
        }

        private final int index;

        private Cell(int index) {
            this.index = index;
        }

        /** Position in the grid, 0 to 8, row by row. */
        public int getIndex() {
            return index;
        }

        @Override
        public String toString() {
            return "Cell" + index;
        }
    }

    /** How the current pattern is shown. */
    public enum DisplayMode {
        DEFAULT, ERROR
    }

    /** Told when a drawing starts and when it is finished. */
    public interface OnPatternListener {
        void onPatternStart();

        void onPatternComplete(List<Cell> pattern);
    }

    private final List<Cell> pattern = new ArrayList<>();
    private final boolean[] selected = new boolean[9];
    private DisplayMode displayMode = DisplayMode.DEFAULT;
    private OnPatternListener listener;
    private boolean drawing;
    private float touchX, touchY;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Runnable clearPatternRunnable = new Runnable() {
        @Override
        public void run() {
            clearPattern();
        }
    };

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    /** Shows the drawn pattern in the given mode. */
    public void setPattern(DisplayMode mode) {
        displayMode = mode;
        invalidate();
    }

    /** Clears the pattern after the delay (ms), unless removePostClearPatternRunnable comes first. */
    public void postClearPatternRunnable(long delay) {
        removeCallbacks(clearPatternRunnable);
        postDelayed(clearPatternRunnable, delay);
    }

    public void removePostClearPatternRunnable() {
        removeCallbacks(clearPatternRunnable);
    }

    private void clearPattern() {
        pattern.clear();
        java.util.Arrays.fill(selected, false);
        displayMode = DisplayMode.DEFAULT;
        invalidate();
    }

    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int column) {
        return getPaddingLeft() + cellWidth() * (column + 0.5f);
    }

    private float centerY(int row) {
        return getPaddingTop() + cellHeight() * (row + 0.5f);
    }

    /** The cell whose centre is near (x, y), or null. */
    private Cell hitCell(float x, float y) {
        float radius = Math.min(cellWidth(), cellHeight()) / 3f;
        for (int i = 0; i < 9; i++) {
            float dx = x - centerX(i % 3);
            float dy = y - centerY(i / 3);
            if (dx * dx + dy * dy <= radius * radius) {
                return Cell.CELLS[i];
            }
        }
        return null;
    }

    private void addHit(float x, float y) {
        Cell cell = hitCell(x, y);
        if (cell != null && !selected[cell.index]) {
            if (pattern.isEmpty() && listener != null) {
                listener.onPatternStart();
            }
            selected[cell.index] = true;
            pattern.add(cell);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                clearPattern();
                drawing = true;
                addHit(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                if (drawing) {
                    for (int h = 0; h < event.getHistorySize(); h++) {
                        addHit(event.getHistoricalX(h), event.getHistoricalY(h));
                    }
                    addHit(event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
                if (drawing) {
                    addHit(event.getX(), event.getY());
                    drawing = false;
                    if (!pattern.isEmpty() && listener != null) {
                        listener.onPatternComplete(new ArrayList<>(pattern));
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                drawing = false;
                clearPattern();
                break;
        }
        touchX = event.getX();
        touchY = event.getY();
        invalidate();
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int size;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            size = width;
        } else if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            size = height;
        } else {
            size = Math.min(width, height);
        }
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int color = displayMode == DisplayMode.ERROR ? Color.RED : Color.rgb(0x1E, 0x6F, 0xD9);
        float radius = Math.min(cellWidth(), cellHeight()) / 4f;
        paint.setStrokeWidth(radius / 4f);
        for (int i = 0; i < 9; i++) {
            paint.setStyle(selected[i] ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setColor(selected[i] ? color : Color.GRAY);
            canvas.drawCircle(centerX(i % 3), centerY(i / 3), radius, paint);
        }
        paint.setColor(color);
        for (int i = 1; i < pattern.size(); i++) {
            Cell a = pattern.get(i - 1);
            Cell b = pattern.get(i);
            canvas.drawLine(centerX(a.index % 3), centerY(a.index / 3), centerX(b.index % 3), centerY(b.index / 3), paint);
        }
        if (drawing && !pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            canvas.drawLine(centerX(last.index % 3), centerY(last.index / 3), touchX, touchY, paint);
        }
    }
}
