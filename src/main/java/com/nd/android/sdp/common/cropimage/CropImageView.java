/*
 * Image view that draws crop boxes over a zoomable image and lets the user pick one box, then move
 * or resize it by touch. The hosting context must be a CutPicActivity, whose touchDisabled,
 * waitingToPick and selectedHighlight fields steer and receive the touch handling. Each box keeps
 * its own matrix, copied from or shifted with the image matrix when layout, zoom or pan changes,
 * so boxes stay over the same image area. After a box is dragged or picked, zoomToHighlight and
 * keepInView scale and pan the image so the box fits and stays inside the layout bounds.
 */
package com.nd.android.sdp.common.cropimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;

/**
 * 剪切图片自定义View
 */
class CropImageView extends ImageViewTouchBase {
    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Matrices are resynced only while a bitmap is held; a focused box is also zoomed to again
        // after layout.
        if (BitmapHolder.getBitmap() != null) {
            for (CropHighlight hl : highlights) {
                hl.matrix.set(this.getImageMatrix());
                
                hl.invalidate();
                
                if (hl.focused) {
                    zoomToHighlight(hl);
                }
            }
        }
    }
    
    @Override
    protected void zoomTo(float scale, float centerX, float centerY) {
        super.zoomTo(scale, centerX, centerY);
        
        for (CropHighlight hl : highlights) {
            hl.matrix.set(this.getImageMatrix());
            
            hl.invalidate();
        }
    }
    
    @Override
    protected void panBy(float dx, float dy) {
        super.panBy(dx, dy);
        
        // Panning shifts each box matrix by the same translation instead of copying the image
        // matrix.
        for (int i = 0; i < highlights.size(); i++) {
            CropHighlight hl = highlights.get(i);
            hl.matrix.postTranslate(dx, dy);
            hl.invalidate();
        }
    }
    
    private void selectHighlight(MotionEvent event) {
        // Clears focus on every box, then focuses only the first box in list order that the touch
        // point hits; boxes after it are not tested.
        for (int i = 0; i < highlights.size(); i++) {
            CropHighlight hl = highlights.get(i);
            hl.setFocus(false);
            hl.invalidate();
        }
        
        for (int i = 0; i < highlights.size(); i++) {
            CropHighlight hl = highlights.get(i);
            int edge = hl.getHit(event.getX(), event.getY());
            // 1 表示未触及该选框
            if (edge != 1) {
                if (!hl.hasFocus()) {
                    hl.setFocus(true);
                    hl.invalidate();
                }
                break;
            }
        }
        
        this.invalidate();
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The cast throws ClassCastException unless the view lives in a CutPicActivity.
        CutPicActivity cropImage = (CutPicActivity)context;
        if (cropImage.touchDisabled) {
            return false;
        }
        
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // While waitingToPick, DOWN and MOVE only change which box has focus. Otherwise DOWN
            // records the first hit box and its edge code for dragging.
            if(cropImage.waitingToPick) {
                selectHighlight(event);
            } else {
                for (int i = 0; i < highlights.size(); i++) {
                    CropHighlight hl = highlights.get(i);
                    
                    int edge = hl.getHit(event.getX(), event.getY());
                    
                    // 1 表示未触及该选框
                    if (edge != 1) {
                        touchEdge = edge;
                        focusedHighlight = hl;
                        
                        lastX = event.getX();
                        lastY = event.getY();
        
                        // 32 表示在选框内部，整体移动
                        focusedHighlight.setMode(
                            edge == 32
                            ? CropHighlight.ModifyMode.Move
                            : CropHighlight.ModifyMode.Grow
                        );
                        
                        break;
                    }
                }
            }
            
            break;
        case MotionEvent.ACTION_UP:
            if(cropImage.waitingToPick) {
                // Picking ends at the first focused box: it becomes selectedHighlight, the others
                // are hidden, the image zooms to it and picking mode ends. The early return skips
                // the recentering and the focusedHighlight reset below.
                for (int i = 0; i < highlights.size(); i++) {
                    CropHighlight hl = highlights.get(i);
                    if (hl.hasFocus()) {
                        cropImage.selectedHighlight = hl;
                        
                        for (int j = 0; j < highlights.size(); j++) {
                            if (j != i) {
                                highlights.get(j).setHidden(true);
                            }
                        }
                        
                        zoomToHighlight(hl);
                        
                        ((CutPicActivity) context).waitingToPick = false;
                        return true;
                    }
                }
            } else if (focusedHighlight != null) {
                zoomToHighlight(focusedHighlight);
                focusedHighlight.setMode(CropHighlight.ModifyMode.None);
            }
            
            focusedHighlight = null;
            
            break;
        case MotionEvent.ACTION_MOVE:
            if(cropImage.waitingToPick) {
                selectHighlight(event);
            } else if (focusedHighlight != null) {
                // Moves by the change since the previous event, then stores the new point, so each
                // MOVE applies only its own delta.
                focusedHighlight.handleMotion(touchEdge, event.getX() - lastX, event.getY() - lastY);
                lastX = event.getX();
                lastY = event.getY();
                keepInView(focusedHighlight);
            }
            break;
        }
        
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            break;
        case MotionEvent.ACTION_MOVE:
            // Recenters on MOVE only at scale exactly 1, but on every UP.
            if (getScale() == 1f)
                center(true, true);
            break;
        case MotionEvent.ACTION_UP:
            center(true, true);
            break;
        }
        
        return true;
    }
    
    private void keepInView(CropHighlight hl) {
        final Rect r = hl.drawRect;
        
        // A positive X1 means the box's left edge lies left of layoutLeft; a negative X2 means its
        // right edge lies past layoutRight. The left/top case wins when both hold. Example:
        // layoutLeft 0 and r.left -20 give X1 20, so the image moves right by 20. With r.left 10,
        // r.right 500 and layoutRight 480, X1 is 0 and X2 is -20.
        int panDeltaX1 = Math.max(0, layoutLeft - r.left);
        int panDeltaX2 = Math.min(0, layoutRight - r.right);
        
        int panDeltaY1 = Math.max(0, layoutTop - r.top);
        int panDeltaY2 = Math.min(0, layoutBottom - r.bottom);
        
        int panDeltaX = panDeltaX1 != 0 ? panDeltaX1 : panDeltaX2;
        int panDeltaY = panDeltaY1 != 0 ? panDeltaY1 : panDeltaY2;
        
        if (panDeltaX != 0 || panDeltaY != 0) {
            moveImageBy(panDeltaX, panDeltaY);
        }
    }
    
    private void zoomToHighlight(CropHighlight hl) {
        final Rect r = hl.drawRect;
        float width = r.width();
        float height = r.height();
        
        float thisWidth = getWidth();
        float thisHeight = getHeight();
        
        // Targets a scale at which the box spans 60% of the tighter view dimension, never below 1.
        // It zooms only if that differs from the current scale by more than 10%. Example: a
        // 1000x800 view and a 200x200 box at scale 1 give z1 3, z2 2.4 and zoom 2.4; (2.4-1)/2.4
        // is about 0.58, so it zooms.
        float z1 = thisWidth / width * .6f;
        float z2 = thisHeight / height * .6f;
        
        float zoom = Math.min(z1, z2);
        zoom *= getScale();
        zoom = Math.max(1f, zoom);
        if ((Math.abs(zoom - getScale()) / zoom) > .1) {
            // The crop rect centre is in image coordinates; mapping it through the image matrix
            // gives the view point to zoom around.
            float[] coordinates = new float[] { hl.cropRect.centerX(),
                    hl.cropRect.centerY() };
            getImageMatrix().mapPoints(coordinates);
            zoomTo(zoom, coordinates[0], coordinates[1], 300F);
        }
        
        keepInView(hl);
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Boxes are drawn in list order, so later ones paint over earlier ones.
        for (int i = 0; i < highlights.size(); i++) {
            highlights.get(i).draw(canvas);
        }
    }
    
    public void addHighlight(CropHighlight hl) {
        highlights.add(hl);
        invalidate();
    }
    
    ArrayList<CropHighlight> highlights = new ArrayList<CropHighlight>();
    /**
     * Set by a hit on DOWN and cleared on UP; lastX, lastY and touchEdge only matter while it is
     * set.
     */
    CropHighlight focusedHighlight = null;
    
    float lastX, lastY;
    int touchEdge;
    private Context context;
}
