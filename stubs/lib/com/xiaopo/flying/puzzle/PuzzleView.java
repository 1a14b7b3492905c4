/*
 * Stand-in for com.xiaopo.flying.puzzle.PuzzleView (PuzzleView, in the form MokaActivity calls),
 * which no registry serves. Written from MokaActivity's calls: setPuzzleLayout, addPieces (the
 * photos, laid into the layout's areas in order), setMoveLineEnable, setOnPieceSelectedListener,
 * getDownRect, replace, createBitmap, setBorderWidth / setBorderColor / setNeedDrawBorder.
 *
 * Touch: a tap on a piece selects it (onPieceSelected; a piece selected before is first
 * unselected with onPieceUnSelected(it, true)); a tap on the selected piece, or beside the pieces,
 * unselects it (onPieceUnSelected(it, false)). Dragging a piece moves its photo inside its area
 * (onPieceDrag when the drag starts); let go over another piece and the two photos swap
 * (onPieceSwap). Two fingers zoom a piece's photo (onPieceZoom). With setMoveLineEnable(true) a
 * line between areas can be dragged, resizing the areas beside it. replace(bitmap) puts a new
 * photo into the selected piece. A click without a touch (performClick, as an accessibility
 * service or a test does it) selects the next piece in turn, and unselects after the last.
 * getDownRect() is the screen point of the last touch-down (or of the centre of the piece
 * selected by a click).
 */
package com.xiaopo.flying.puzzle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

public class PuzzleView extends View {

    public interface OnPieceSelectedListener {
        void onPieceDrag();

        void onPieceSelected(PuzzlePiece piece);

        void onPieceSwap();

        /** reselecting: true when another piece is being selected right after. */
        void onPieceUnSelected(PuzzlePiece piece, boolean reselecting);

        void onPieceZoom(PuzzlePiece piece);
    }

    private enum Mode { NONE, PENDING, DRAG, ZOOM, LINE }

    private PuzzleLayout puzzleLayout;
    private final List<PuzzlePiece> pieces = new ArrayList<>();
    private final List<Bitmap> waiting = new ArrayList<>();
    private PuzzlePiece selected;
    private OnPieceSelectedListener listener;
    private boolean moveLineEnable;
    private boolean needDrawBorder;
    private int borderWidth = 4;
    private int borderColor = Color.WHITE;
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Point downPoint = new Point();

    private Mode mode = Mode.NONE;
    private PuzzlePiece handling;
    private Line handlingLine;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private float startDistance;
    private boolean clickFromTouch;
    private final int touchSlop;

    public PuzzleView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        borderPaint.setStyle(Paint.Style.STROKE);
        selectedPaint.setStyle(Paint.Style.STROKE);
        selectedPaint.setColor(0xFF2B9FFF);
        selectedPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        setClickable(true);
    }

    public void setPuzzleLayout(PuzzleLayout layout) {
        this.puzzleLayout = layout;
        relayout();
    }

    public void setMoveLineEnable(boolean enable) {
        this.moveLineEnable = enable;
    }

    public void setOnPieceSelectedListener(OnPieceSelectedListener listener) {
        this.listener = listener;
    }

    /** The screen point where the last touch went down. */
    public Point getDownRect() {
        return new Point(downPoint);
    }

    /** Lays the photos into the layout's areas, in order, after those already there. */
    public void addPieces(List<Bitmap> bitmaps) {
        waiting.addAll(bitmaps);
        placeWaiting();
        invalidate();
    }

    /** The selected piece shows this photo instead. */
    public void replace(Bitmap bitmap) {
        if (selected != null && bitmap != null) {
            selected.setBitmap(bitmap);
            invalidate();
        }
    }

    public void setBorderWidth(int borderWidth) {
        this.borderWidth = borderWidth;
        invalidate();
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        invalidate();
    }

    public void setNeedDrawBorder(boolean needDrawBorder) {
        this.needDrawBorder = needDrawBorder;
        invalidate();
    }

    /** The finished puzzle (photos and border, without the selection mark) as a bitmap. */
    public Bitmap createBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, getWidth()), Math.max(1, getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawPuzzle(canvas);
        return bitmap;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        relayout();
    }

    private void relayout() {
        if (puzzleLayout == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        puzzleLayout.setOuterBounds(new RectF(getPaddingLeft(), getPaddingTop(),
                getWidth() - getPaddingRight(), getHeight() - getPaddingBottom()));
        List<PuzzlePiece> kept = new ArrayList<>(pieces);
        pieces.clear();
        for (PuzzlePiece piece : kept) {
            if (pieces.size() < puzzleLayout.getAreaCount()) {
                piece.setArea(puzzleLayout.getArea(pieces.size()));
                pieces.add(piece);
            }
        }
        if (selected != null && !pieces.contains(selected)) {
            selected = null;
        }
        placeWaiting();
        invalidate();
    }

    private void placeWaiting() {
        if (puzzleLayout == null || puzzleLayout.getAreaCount() == 0 || getWidth() == 0) {
            return; // laid in when the view has its size
        }
        while (!waiting.isEmpty() && pieces.size() < puzzleLayout.getAreaCount()) {
            pieces.add(new PuzzlePiece(waiting.remove(0), puzzleLayout.getArea(pieces.size())));
        }
        waiting.clear();
    }

    private void refitAll() {
        for (PuzzlePiece piece : pieces) {
            piece.keepCovering();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawPuzzle(canvas);
        if (selected != null) {
            RectF rect = selected.getArea().getRect();
            float inset = selectedPaint.getStrokeWidth() / 2f;
            rect.inset(inset, inset);
            canvas.drawRect(rect, selectedPaint);
        }
    }

    private void drawPuzzle(Canvas canvas) {
        for (PuzzlePiece piece : pieces) {
            piece.draw(canvas, bitmapPaint);
        }
        if (needDrawBorder && puzzleLayout != null) {
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);
            for (int i = 0; i < puzzleLayout.getAreaCount(); i++) {
                canvas.drawRect(puzzleLayout.getArea(i).getRect(), borderPaint);
            }
        }
    }

    private PuzzlePiece pieceAt(float x, float y) {
        for (PuzzlePiece piece : pieces) {
            if (piece.contains(x, y)) {
                return piece;
            }
        }
        return null;
    }

    private static float distance(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                downPoint.set((int) event.getRawX(), (int) event.getRawY());
                handlingLine = moveLineEnable && puzzleLayout != null
                        ? puzzleLayout.findLine(x, y, touchSlop) : null;
                if (handlingLine != null) {
                    mode = Mode.LINE;
                } else {
                    handling = pieceAt(x, y);
                    mode = Mode.PENDING;
                }
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() == 2 && handling != null && mode != Mode.LINE) {
                    startDistance = distance(event);
                    mode = Mode.ZOOM;
                    if (listener != null) {
                        listener.onPieceZoom(handling);
                    }
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == Mode.LINE) {
                    float to = handlingLine.getDirection() == Line.Direction.VERTICAL ? x : y;
                    if (puzzleLayout.moveLine(handlingLine, to)) {
                        refitAll();
                        invalidate();
                    }
                } else if (mode == Mode.ZOOM && event.getPointerCount() >= 2) {
                    float d = distance(event);
                    if (startDistance > 0 && d > 0) {
                        RectF rect = handling.getArea().getRect();
                        handling.zoom(d / startDistance, rect.centerX(), rect.centerY());
                        startDistance = d;
                        invalidate();
                    }
                } else if (mode == Mode.PENDING && handling != null
                        && Math.hypot(x - downX, y - downY) > touchSlop) {
                    mode = Mode.DRAG;
                    if (listener != null) {
                        listener.onPieceDrag();
                    }
                }
                if (mode == Mode.DRAG) {
                    handling.translate(x - lastX, y - lastY);
                    invalidate();
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
                if (mode == Mode.PENDING) {
                    clickFromTouch = true;
                    performClick();
                    clickFromTouch = false;
                } else if (mode == Mode.DRAG) {
                    PuzzlePiece target = pieceAt(x, y);
                    if (target != null && target != handling) {
                        swap(handling, target);
                    }
                }
                mode = Mode.NONE;
                handling = null;
                handlingLine = null;
                return true;
            case MotionEvent.ACTION_CANCEL:
                mode = Mode.NONE;
                handling = null;
                handlingLine = null;
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (clickFromTouch) {
            tap(handling);
        } else {
            // no touch: step through the pieces
            int next = selected == null ? 0 : pieces.indexOf(selected) + 1;
            PuzzlePiece piece = next < pieces.size() ? pieces.get(next) : null;
            if (piece != null) {
                RectF rect = piece.getArea().getRect();
                int[] onScreen = new int[2];
                getLocationOnScreen(onScreen);
                downPoint.set(onScreen[0] + (int) rect.centerX(), onScreen[1] + (int) rect.centerY());
            }
            tap(piece == null ? selected : piece);
        }
        return true;
    }

    private void tap(PuzzlePiece piece) {
        PuzzlePiece before = selected;
        if (piece == null || piece == before) {
            selected = null;
            if (before != null && listener != null) {
                listener.onPieceUnSelected(before, false);
            }
        } else {
            selected = piece;
            if (before != null && listener != null) {
                listener.onPieceUnSelected(before, true);
            }
            if (listener != null) {
                listener.onPieceSelected(piece);
            }
        }
        invalidate();
    }

    private void swap(PuzzlePiece a, PuzzlePiece b) {
        Bitmap bitmapA = a.getBitmap();
        a.setBitmap(b.getBitmap());
        b.setBitmap(bitmapA);
        if (selected != null) {
            selected = null;
        }
        if (listener != null) {
            listener.onPieceSwap();
        }
        invalidate();
    }
}
