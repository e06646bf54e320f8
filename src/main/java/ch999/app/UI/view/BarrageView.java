/*
 * A RelativeLayout that keeps spawning comment rows which slide from the right edge to past the
 * left edge. A Handler message loop drives it. Construction schedules the first message within one
 * second, and each message creates one row and schedules the next within one second. Detaching
 * drops pending messages, and reattaching restarts the loop. Each row shows a random entry from a
 * static comment list, styled by its praise flag and placed on the next row slot, and it is
 * removed when its animation ends. setComment replaces that list for every instance.
 */
package ch999.app.UI.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ch999.app.UI.R;
import ch999.app.UI.app.data.TopCommentData;

import com.scorpio.frame.util.AsynImageUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BarrageView extends RelativeLayout{


    private Context mContext;
    /**
     * Static lists are shared by every BarrageView, and a constructor adds a placeholder to
     * either list only while it is empty.
     */
    private static List<String> itemText=new ArrayList<String>();
    private static List<TopCommentData.CommentEntity> comment=new ArrayList<TopCommentData.CommentEntity>();
    /**
     * 繁弹幕生成的间隔随机时间
     */
    private static final long BARRAGE_GAP_MAX_DURATION = 2000;
    /**
     * Only the minimum constant sets the random gap: Math.random()*1000 gives a delay from 0 to
     * 999 ms.
     */
    private static final long BARRAGE_GAP_MIN_DURATION = 1000;

    /**
     * 弹幕实际的最大移动速度和最小移动速度
     */
    private int maxSpeed = 10000;
    /**
     * Each row's animation duration is drawn between these values; a random value of 0.5 gives
     * 5000 + 5000*0.5 = 7500 ms.
     */
    private int minSpeed = 5000;

    /**
     * 实际弹幕字体的最大值和最小值
     */
    private int maxSize = 30;
    /**
     * maxSize is the text size that getLineHeight measures with to derive the row height.
     */
    private int minSize = 15;

    private Random random = new Random(System.currentTimeMillis());

    private BarrageHandler mHandler = new BarrageHandler();

    private int textCount;
    /**
     * Next row slot, starting at 1 and wrapping back to 1 when it reaches totalLine; with
     * totalLine 4, rows go 1, 2, 3, 1, … and slot 0 is never used.
     */
    private int i=1;
    private int totalHeight=0;
    private int lineHeight=0;
    private int totalLine=0;
    /**
     * Set on detach so that onAttachedToWindow knows the message loop must be restarted.
     */
    private boolean stopped = false;

    /**
     * The placeholders ensure that itemText.get(0) in getLineHeight and the random pick in
     * generateItem always have an entry.
     */
    public BarrageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        if (itemText.isEmpty()) {
            itemText.add("当前没有评论");
        }
        if (comment.isEmpty()) {
            TopCommentData.CommentEntity CommentEntity=new TopCommentData.CommentEntity();
            CommentEntity.setComment("当前没有评论");
            CommentEntity.setIspraise(true);
            comment.add(CommentEntity);
        }
        init();
    }

    public BarrageView(Context context) {
        this(context, null);
    }

    public BarrageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init() {
        textCount = comment.size();
        // For example, a random value of 0.37 delays the first row by 370 ms.
        int duration= (int) (Math.random()*BARRAGE_GAP_MIN_DURATION);

        mHandler.sendEmptyMessageDelayed(0,duration);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        totalHeight=getMeasuredHeight();
        lineHeight=getLineHeight();
        // Number of rows that fit, e.g. 600 px height / 40 px line = 15 rows; lineHeight of 0
        // leaves the row count at 0.
        totalLine=lineHeight>0?totalHeight/lineHeight:0;
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The first item is scheduled at construction; after a detach the items start again.
        if (stopped) {
            stopped = false;
            mHandler.sendEmptyMessageDelayed(0,(int) (Math.random()*BARRAGE_GAP_MIN_DURATION));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Dropping every pending message stops generateItem from adding views while the view is
        // off screen.
        mHandler.removeCallbacksAndMessages(null);
        stopped = true;
        super.onDetachedFromWindow();
    }

    private void generateItem() {
        BarrageItem item = new BarrageItem();

        // Math.random()*size lies in [0, size), so truncation yields 0..size-1; with size 3, 0.7
        // gives 2.1, which becomes index 2.
        TopCommentData.CommentEntity picked=comment.get( (int)(Math.random()*comment.size()));
        String commentText = picked.getComment();
        int textSize = 15;
        item.llComment= (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.ll_comment,null);
        TextView textView = (TextView) item.llComment.findViewById(R.id.tv_comment);
        ImageView imageView= (ImageView) item.llComment.findViewById(R.id.iv_header);
        ImageView tv_top= (ImageView) item.llComment.findViewById(R.id.tv_top);
        AsynImageUtil.display(picked.getUserpic(),imageView, R.drawable.defaultimg);
        // An entry whose text equals this marker produces no row, but the handler still schedules
        // the next message.
        if (!commentText.equals("添加评论")){
            textView.setText(commentText);
            textView.setTextSize(textSize);
            LinearLayout ll_comment= (LinearLayout) item.llComment.findViewById(R.id.ll_comment_text);
            // The praise flag chooses text colour, badge visibility and background, and it is
            // stored in isPrise for the click toggle.
            if (picked.isIspraise()){
                textView.setTextColor(Color.rgb(239,91,136));
                tv_top.setVisibility(View.VISIBLE);
                item.isPrise=true;
                ll_comment.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_barrage_top));
            }else {
                textView.setTextColor(Color.rgb(255,255,255));
                item.isPrise=false;
                ll_comment.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_barrage_top_2));

            }

            // Width is measured at 15 sp to match textSize, and sets how far left the item must
            // travel to leave fully.
            item.textMeasuredWidth = (int) getTextWidth(commentText, 15);
            item.moveSpeed = (int) (minSpeed + (maxSpeed - minSpeed) * Math.random());

            // Recomputes the row layout when focus change has not yet supplied a non-zero row
            // count, for example if the first row is generated before the window gains focus.
            if(totalLine==0){
                totalHeight=getMeasuredHeight();
                lineHeight=getLineHeight();
                totalLine=lineHeight>0?totalHeight/lineHeight:0;
            }
            if(i==totalLine){
                i=1;
            }
            // Top margin in pixels, for example slot 3 with a 40 px line gives 120.
            item.verticalPos = i*lineHeight;
            i++;

            showBarrageItem(item);
        }

    }

    private void showBarrageItem(final BarrageItem item) {
        // Starting X offset of the slide, so each row enters at the right edge of the content
        // area.
        int screenWidth = getRight() - getLeft() - getPaddingLeft();
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        lp.topMargin = item.verticalPos ;
        addView(item.llComment,lp);

        // Each tap toggles isPrise and swaps the badge, text colour and background to match.
        item.llComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TextView textView = (TextView) view.findViewById(R.id.tv_comment);
                ImageView tv_top= (ImageView) item.llComment.findViewById(R.id.tv_top);
                LinearLayout ll_comment= (LinearLayout) item.llComment.findViewById(R.id.ll_comment_text);
                if (item.isPrise){
                    tv_top.setVisibility(View.GONE);
                    textView.setTextColor(Color.rgb(0,0,0));
                    ll_comment.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_barrage_top_2));
                    item.isPrise=false;
                }else {
                    tv_top.setVisibility(View.VISIBLE);
                    textView.setTextColor(Color.rgb(239,91,136));
                    ll_comment.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_barrage_top));
                    item.isPrise=true;
                }

            }
        });

        TranslateAnimation anim = generateTranslateAnim(item, screenWidth);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                item.llComment.clearAnimation();
                removeView(item.llComment);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        item.llComment.startAnimation(anim);
    }

    private TranslateAnimation generateTranslateAnim(BarrageItem item,  int screenWidth) {
        // X moves from screenWidth to minus the text width; with 1080 and 300, the row travels
        // 1380 px over moveSpeed ms.
        TranslateAnimation anim = new TranslateAnimation(screenWidth, - item.textMeasuredWidth , 0, 0);
        anim.setDuration(item.moveSpeed);
        // The interpolator makes the motion slower at the start and end than in the middle.
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setFillAfter(true);
        return anim;
    }
    public float getTextWidth(String text, float textSize) {
        //宽度
        TextPaint FontPaint = new TextPaint();
        // scaledDensity converts sp to pixels, so 15 sp at a scale of 3 measures at 45 px.
        final float scale = getResources().getDisplayMetrics().scaledDensity;
        FontPaint.setTextSize( textSize *scale );
        return FontPaint.measureText( text );
    }
    /**
     * Returns the tight glyph-bounds height of the first itemText string drawn at maxSize sp, so
     * the row height depends on which text is first.
     */
    private int getLineHeight(){
        BarrageItem item = new BarrageItem();
        String tx = itemText.get(0);
        item.llComment= (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.ll_comment,null);
        TextView textView = (TextView) item.llComment.findViewById(R.id.tv_comment);

        TextView text = new TextView(mContext);
        text.setText(tx);
        text.setTextSize(maxSize);
        Rect bounds = new Rect();
        TextPaint paint = text.getPaint();
        paint.getTextBounds(tx, 0, tx.length(), bounds);
        int tH = bounds.height();
        return tH;

    }
    /**
     * Created with the no-argument Handler constructor, so messages run on the looper of the
     * thread that constructed the view, normally the UI thread.
     */
    class BarrageHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            generateItem();
            // Reschedules itself, so items keep coming while the view is attached.
            sendEmptyMessageDelayed(0,(int) (Math.random()*BARRAGE_GAP_MIN_DURATION));

        }
    }
    /**
     * An empty list is ignored, keeping the current entries. A non-empty one is stored as is,
     * shared by all instances, and itemText is rebuilt from its texts.
     */
    public static void setComment(List<TopCommentData.CommentEntity> lis){
        if (lis.size()!=0){
            comment=lis;
            itemText.clear();
            for (int a=0;a<lis.size();a++){
                itemText.add(lis.get(a).getComment());
            }
        }

    }
}
