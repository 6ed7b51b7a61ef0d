/*
 * Lays out up to three guest video tiles for an audience screen, inflating a portrait or landscape
 * layout chosen by an orientation attribute, and lets the user drag each tile and tap it to
 * enlarge or shrink it. The constructors read the attribute and then call initViews, which
 * inflates the layout, looks up the containers, renderers, spacers and no-video views, and
 * registers this view as touch listener for the three containers. onTouch moves a tile during a
 * drag and on a tap flips the shared collapsed flag. In portrait the change is applied by setBig,
 * which swaps shared layout params and hides or restores the other tiles, while landscape scales
 * the tile with ViewScaleAnimator. The public guestNVisible flags, set from outside, decide which
 * tiles reappear when a tile shrinks back.
 */
package com.renrerio.live.widget.live;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.renrerio.live.R;
import com.renrerio.live.utils.common.ViewScaleAnimator;

public class MeetingInteraceViewAudience extends LinearLayout implements View.OnTouchListener {

    /**
     * Display size in pixels, taken once in initViews; used as drag bounds and to size the
     * enlarged portrait tile.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Top margin given to a tile when it shrinks back in portrait.
     */
    private int topMargin;
    private Animation scaleBigAnim;
    private Animation scaleSmallAnim;
    /**
     * Root of the landscape layout; stays null in portrait, where onTouch never uses it.
     */
    private RelativeLayout landRoot;

    /**
     * Reads no attributes, so orientation keeps its default of 0 and the portrait layout is used.
     */
    public MeetingInteraceViewAudience(Context context) {
        super(context);
        initViews(context);
    }

    public MeetingInteraceViewAudience(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Index 0 of the Screen_Orientation styleable; in initViews 0 selects the portrait layout
        // and 1 the landscape one.
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.Screen_Orientation);
        orientation =t.getInt(0, 0);// 默认竖屏
        initViews(context);
    }

    public MeetingInteraceViewAudience(Context context, @Nullable AttributeSet attrs,
                                       int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.Screen_Orientation);
        orientation =t.getInt(0, 0);
        initViews(context);
    }

    /**
     * Must run after orientation is set because it picks the layout from it; field initializers
     * such as collapsed = true have already run by this point.
     */
    private void initViews(Context context) {
        View view = null;
        int guestWidth = (int) getResources().getDimension(com.renrerio.live.R.dimen.dp_100);
        int guestHeight = (int) getResources().getDimension(com.renrerio.live.R.dimen.dp_150);
        getResources().getDimension(R.dimen.dp_70);
        getResources().getDimension(R.dimen.dp_25);
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;

        // Top margin of the enlarged portrait tile, which is screenWidth tall, so the tile ends at
        // the bottom of the screen: on a 1080 x 1920 display the offset is 1920 - 1080 = 840 and
        // the tile spans 840 to 1920.
        this.bottomOffset = screenHeight - screenWidth;
        this.topMargin =  com.zhy.autolayout.utils.AutoUtils.getPercentHeightSize(885);
        if(orientation == 0) { // 竖屏
            view  = LayoutInflater.from(context).inflate(R.layout.meeting_audience_interact_layout_audience, this);
            // One small and one full params object are shared by all three tiles, so setBig resets
            // their margins before each use. Landscape leaves both null, which holds because
            // setBig runs only in portrait.
            smallLayoutParams = new LayoutParams(guestWidth, guestHeight);
            fullLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, screenWidth);
        }else if(orientation == 1){ // 横屏
            view  = LayoutInflater.from(context).inflate(R.layout.audience_interact_layout_audience_land, this);
            landRoot = (RelativeLayout) findViewById(R.id.rl_root);
        }


        scaleBigAnim = AnimationUtils.loadAnimation(context, R.anim.scale_big);
        scaleBigAnim.setFillAfter(true);
        scaleSmallAnim = AnimationUtils.loadAnimation(context, R.anim.scale_small);
        scaleSmallAnim.setFillAfter(true);

        spaceView3 = view.findViewById(R.id.spaceView3);
        guest0Container = (RelativeLayout) view.findViewById(R.id.rl_guest0);
        render0 = (MyVideoChatRender) view.findViewById(R.id.guest0);
        // inflate with this as root returns this, so searching from this or from view reaches the
        // same children.
        noVideo0 = findViewById(R.id.rl_no_video0);
        noVideo1 = findViewById(R.id.rl_no_video1);
        noVideo2 = findViewById(R.id.rl_no_video2);
        noVideoIcon2 = (ImageView) findViewById(R.id.iv_no_video2);
        noVideoIcon1 = (ImageView) findViewById(R.id.iv_no_video1);
        noVideoIcon0 = (ImageView) findViewById(R.id.iv_no_video0);

        spaceView1 = view.findViewById(R.id.spaceView1);
        guest1Container = (RelativeLayout) view.findViewById(R.id.rl_guest1);
        render1 = (MyVideoChatRender) view.findViewById(R.id.guest1);

        spaceView2 = view.findViewById(R.id.spaceView2);
        guest2Container = (RelativeLayout) view.findViewById(R.id.rl_guest2);
        render2 = (MyVideoChatRender) findViewById(R.id.guest2);

        spaceView4= view.findViewById(R.id.spaceView4);

        // Listeners go on the containers, so a drag or tap moves or resizes the whole tile
        // together with its renderer.
        setClickListeners();
    }

    private void setClickListeners() {
        guest0Container.setOnTouchListener(this);
        guest1Container.setOnTouchListener(this);
        guest2Container.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent ev) {
        // Raw screen coordinates are used so the deltas are not thrown off by the tile moving
        // under the finger during the drag.
        final int action = ev.getAction();
        final int rawX, rawY;
        int viewLeft, viewTop, viewRight, viewBottom;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A drag is measured from the last MOVE position and a tap from the DOWN position;
                // both start from this point.
                moveLastX = (int) ev.getRawX();    //更新
                moveLastY = (int) ev.getRawY();

                downX = (int) ev.getRawX();
                downY = (int) ev.getRawY();

                break;
            case MotionEvent.ACTION_MOVE:
                rawX = (int) ev.getRawX();
                rawY = (int) ev.getRawY();

                // Per-event delta added to the tile's current bounds; e.g. a tile at left 10 moved
                // by -30 gives -20, which the clamp below pulls back to 0 with right set to the
                // tile width.
                final int deltaX = rawX - moveLastX;
                final int deltaY = rawY - moveLastY;

                viewLeft = view.getLeft() + deltaX;
                viewRight = view.getRight() + deltaX;
                viewTop  = view.getTop() + deltaY;
                viewBottom = view.getBottom() + deltaY;
                //左越界
                if (viewLeft < 0)
                {
                    viewLeft = 0;
                    viewRight = viewLeft + view.getWidth();
                }
                //右越界
                if (viewRight > screenWidth)
                {
                    viewRight = screenWidth;
                    viewLeft = viewRight - view.getWidth();
                }
                //上越界
                if (viewTop < 0)
                {
                    viewTop = 0;
                    viewBottom = viewTop + view.getHeight();
                }
                //下越界
                if (viewBottom > screenHeight)
                {
                    viewBottom = screenHeight;
                    viewTop = viewBottom - view.getHeight();
                }


                // Places the tile with layout() directly, leaving its LayoutParams unchanged.
                view.layout(viewLeft, viewTop, viewRight, viewBottom);

                // Storing the current position makes the next MOVE apply only the movement since
                // this event.
                moveLastX = rawX;
                moveLastY = rawY;
                break;
            case MotionEvent.ACTION_UP:
                int upDx = (int) (ev.getRawX() - downX);
                int upDy = (int) (ev.getRawY() - downY);
                // A release counts as a tap when the finger ends less than one pixel from the down
                // point on both axes.
                if (Math.abs(upDx) < 1 && Math.abs(upDy) < 1) {
                    // collapsed starts true and is read before the flip below. When it is true the
                    // tap enlarges the tile; when false the tile shrinks back.
                    if (collapsed) {
                        if(orientation == 0) {
                            // setBig reads collapsed, which still holds the value from before the
                            // flip at the end of this block.
                            setBig(view);
                        }else {
                            // Brings the tile to the top of the draw order before scaling and
                            // remembers it so the shrinking tap can scale that same tile back.
                            landRoot.bringChildToFront(view);
                            zoomedView = view;
                            ViewScaleAnimator.scaleBubbleValueAnim(view,true, getContext());
                        }
                    } else {
                        if(orientation == 0) {
                            // With collapsed now false, setBig takes its restore branch for the
                            // tapped tile.
                            setBig(view);
                        } else{
                            // Shrinks the remembered tile, whichever tile received this tap.
                            ViewScaleAnimator.scaleBubbleValueAnim(zoomedView,false, getContext());
                        }
                    }
                    collapsed = !collapsed;
                }
                break;
        }
        // Returning true consumes every event, so the containers' own onTouchEvent, including
        // click handling, does not run.
        return true;
    }

    /**
     * Enlarges or restores the tile named by the view id, depending on collapsed before the flip.
     * Enlarging gives the tile full width and screenWidth height at bottomOffset, hides the
     * spacers and sets the other two tiles and their renderers to GONE. Restoring gives it the
     * small size at topMargin, shows the spacers and sets each other tile VISIBLE or INVISIBLE
     * from its guestNVisible flag, so a hidden tile still keeps its space. Any other id changes
     * nothing.
     */
    private void setBig(View view) {
        switch (view.getId()) {
            case R.id.rl_guest0:
                if (collapsed) {
                    fullLayoutParams.setMargins(0, bottomOffset, 0, 0);
                    guest0Container.setLayoutParams(fullLayoutParams);
                    setSpaceViewsHidden(collapsed);
                    guest1Container.setVisibility(View.GONE);
                    guest2Container.setVisibility(View.GONE);
                    render1.setVisibility(View.GONE);
                    render2.setVisibility(View.GONE);
                } else {
                    smallLayoutParams.setMargins(0, topMargin, 0, 0);
                    guest0Container.setLayoutParams(smallLayoutParams);
                    setSpaceViewsHidden(collapsed);
                    guest1Container.setVisibility(guest1Visible ? View.VISIBLE : View.INVISIBLE);
                    guest2Container.setVisibility(guest2Visible ? View.VISIBLE : View.INVISIBLE);
                    render1.setVisibility(guest1Visible ? View.VISIBLE : View.INVISIBLE);
                    render2.setVisibility(guest2Visible ? View.VISIBLE : View.INVISIBLE);
                }
                break;
            case R.id.rl_guest1:
                if (collapsed) {
                    fullLayoutParams.setMargins(0, bottomOffset, 0, 0);
                    guest1Container.setLayoutParams(fullLayoutParams);
                    setSpaceViewsHidden(collapsed);
                    guest0Container.setVisibility(GONE);
                    guest2Container.setVisibility(View.GONE);
                    render0.setVisibility(View.GONE);
                    render2.setVisibility(View.GONE);
                } else {
                    smallLayoutParams.setMargins(0, topMargin, 0, 0);
                    guest1Container.setLayoutParams(smallLayoutParams);
                    setSpaceViewsHidden(collapsed);
                    guest0Container.setVisibility(guest0Visible ? View.VISIBLE : View.INVISIBLE);
                    guest2Container.setVisibility(guest2Visible ? View.VISIBLE : View.INVISIBLE);
                    render0.setVisibility(guest0Visible ? View.VISIBLE : View.INVISIBLE);
                    render2.setVisibility(guest2Visible ? View.VISIBLE : View.INVISIBLE);
                }
                break;
            case R.id.rl_guest2:
                if (collapsed) {
                    fullLayoutParams.setMargins(0, bottomOffset, 0, 0);
                    guest2Container.setLayoutParams(fullLayoutParams);
                    setSpaceViewsHidden(collapsed);
                    guest1Container.setVisibility(GONE);
                    guest0Container.setVisibility(GONE);
                    render0.setVisibility(GONE);
                    render1.setVisibility(GONE);
                } else {
                    smallLayoutParams.setMargins(0, topMargin, 0, 0);
                    guest2Container.setLayoutParams(smallLayoutParams);
                    setSpaceViewsHidden(collapsed);
                    guest0Container.setVisibility(guest0Visible ? View.VISIBLE : View.INVISIBLE);
                    guest1Container.setVisibility(guest1Visible ? View.VISIBLE : View.INVISIBLE);
                    render0.setVisibility(guest0Visible ? View.VISIBLE : View.INVISIBLE);
                    render1.setVisibility(guest1Visible ? View.VISIBLE : View.INVISIBLE);
                }
                break;
        }
    }

    /**
     * Spacers go GONE while a tile is enlarged so they take no room beside it.
     */
    private void setSpaceViewsHidden(boolean hidden) {
        if (hidden) {
            spaceView1.setVisibility(GONE);
            spaceView2.setVisibility(GONE);
            spaceView3.setVisibility(GONE);
            spaceView4.setVisibility(GONE);
        } else {
            spaceView1.setVisibility(VISIBLE);
            spaceView2.setVisibility(VISIBLE);
            spaceView3.setVisibility(VISIBLE);
            spaceView4.setVisibility(VISIBLE);
        }
    }

    public RelativeLayout guest0Container;
    public RelativeLayout guest1Container;
    public RelativeLayout guest2Container;

    private View spaceView1;
    private View spaceView2;
    private View spaceView3;
    private View spaceView4;

    private MyVideoChatRender render0;
    private MyVideoChatRender render1;
    private MyVideoChatRender render2;

    /**
     * True while no tile is enlarged; flipped on each tap and shared by all three tiles.
     */
    private boolean collapsed = true;
    /**
     * The landscape tile last enlarged; set only in the landscape branch of onTouch.
     */
    private View zoomedView;

    private LayoutParams smallLayoutParams;
    private LayoutParams fullLayoutParams;

    /**
     * Set from outside; read only when a portrait tile shrinks back, to choose VISIBLE or
     * INVISIBLE for the other tiles.
     */
    public boolean guest0Visible = false;
    public boolean guest1Visible = false;
    public boolean guest2Visible = false;

    public View noVideo0;
    public View noVideo1;
    public View noVideo2;
    public ImageView noVideoIcon0;
    public ImageView noVideoIcon1;
    public ImageView noVideoIcon2;

    private int bottomOffset;
    private int orientation;
    /**
     * Raw coordinates from the last DOWN or MOVE, the base for the next drag delta.
     */
    int moveLastX;
    int moveLastY;
    /**
     * Raw coordinates of the DOWN event, compared on UP to tell a tap from a drag.
     */
    int downX;
    int downY;
}
