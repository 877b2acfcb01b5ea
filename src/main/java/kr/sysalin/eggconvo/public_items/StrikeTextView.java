package kr.sysalin.eggconvo.public_items;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import kr.sysalin.eggconvo_ch.R;

public class StrikeTextView extends TextView {

    public StrikeTextView(Context context) {
        super(context);
    }

    public StrikeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StrikeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        Paint paint = new Paint();
        paint.setColor(this.getContext().getResources().getColor(R.color.red1));
        paint.setStyle(Paint.Style.FILL);
        paint.setStrikeThruText(true);
        paint.setStrokeWidth(3);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);

        super.onDraw(canvas);

        float width = getWidth();
        float height = getHeight();

        // The line runs from the right edge to the left at the view's vertical middle, not the
        // text's; a 200 by 40 view gets a line from (200, 20) to (0, 20).
        canvas.drawLine(width, (height / 2), 0, (height / 2), paint);

    }
}
