/*
 * Lays out a list of file entries as a grid of cover thumbnails, with subclasses supplying the
 * image loading through displayImage. setUrlList copies the entries and posts refresh once the
 * view has been laid out; before that, the first onLayout posts it. onMeasure records the width
 * and derives the single-entry sizes, and refresh uses them to position every child by hand, so
 * refresh must run after a measure pass. A single entry fills one large tile, with a play icon
 * unless its type is "1". Several entries use up to three tiles in one row, or every tile when
 * show-all is set.
 */
package com.mivetia.oohla.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.oohla.newworld.R;
import com.mivetia.oohla.core.mode.home.api.ContentsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片九宫格显示
 */

public abstract class NineGridLayout extends ViewGroup {

    protected Context mContext;

    /**
     * Filled by refresh in the multi-entry branch; the tile that carries the count overlay is
     * added to the layout but not to this list.
     */
    List<RatioImageView> ratioImageViewList;

    RatioImageView imageView;

    // 照片的Url列表
    private final List<ContentsBean.DatasBean.FileData> mUrlList = new ArrayList<>();
    /**
     * Caps the tiles shown without show-all at three; refresh treats index MAX_COUNT - 1 as the
     * last visible tile.
     */
    private static final int MAX_COUNT = 3;// 多图显示规则：至少是大于三张时，每行显示三张
    /**
     * Default gap of 18 pixels, used between tiles in both directions and also to size the play
     * icons.
     */
    private static final float DEFUALT_SPACING = 1.5f * 12f;
    private float mSpacing = DEFUALT_SPACING; // 图片的间隔

    /**
     * Set by onMeasure; layoutImageView and layoutVideoView derive the tile width from it, so it
     * reads zero until the first measure.
     */
    private int mTotalWidth; // 容器容纳的大小
    private int mColumns; // 每行列数
    private int mRows;    // 行数
    private boolean mIsShowAll = false; // 是否显示全部
    private int mSingleWidthImg; // 默认情况下单张图片的大小,
    private int mSingleWidthVideo; // 默认情况下单张视频的大小

    /**
     * Stays true until the first onLayout, which lets setUrlList know whether it must post a
     * refresh itself.
     */
    private boolean mIsFirst = true;

    public NineGridLayout(Context context) {
        super(context);
        init(context);
    }

    public NineGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 0 of the NineGridLayout styleable is read as a dimension, falling back to the
        // 18-pixel default.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.NineGridLayout);
        mSpacing = array.getDimension(0, DEFUALT_SPACING);
        array.recycle();
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // The list is always empty at construction, so the view starts GONE until setUrlList
        // supplies entries.
        if (getListSize(mUrlList) == 0) {
            setVisibility(GONE);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        mTotalWidth = width;

        // 每个view的测量大小
        int length = (int) ((width - (2 * mSpacing)) / 3);
        // 3/5的容器宽度，当只有一张图片时，我们把图片显示的规格定死
        // 防止某些控件在确定大小的时候需要用到父容器的大小，所以至少要测量
        mSingleWidthImg = width / 5 * 3;
        mSingleWidthVideo = width / 1;

        // Type "1" gets a 38:29 box three fifths of the width wide; any other type gets a
        // full-width 16:9 box. At width 1080 the heights are 648/38*29 = 493 and 1080/16*9 = 603,
        // because integer division runs before the multiply.
        if (mUrlList.size() == 1) {
            if (mUrlList.get(0).getType().equals("1")) {
                //如果结果为1就执行这样的测量方式
                setMeasuredDimension(widthMeasureSpec, mSingleWidthImg / 38 * 29);
            } else {
                setMeasuredDimension(widthMeasureSpec, mSingleWidthVideo / 16 * 9);
            }
        } else {
            // Without show-all, several entries use one row height. Width 1080 and spacing 18 give
            // a cell of (1080-36)/3 = 348 and a height of 348/4*3 = 261.
            int rows = 1;
            // Show-all with more than three entries rounds the row count up: seven entries give
            // (7+2)/3 = 3 rows, for a height of 366*2 + 261 = 993 at width 1080.
            if (mIsShowAll && mUrlList.size() > MAX_COUNT) {
                rows = (mUrlList.size() + 2) / 3;
            }
            setMeasuredDimension(widthMeasureSpec, (int) ((length + mSpacing) * (rows - 1)) + length / 4 * 3);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // 保证执行一次，防止重复添加
        if (mIsFirst) {
            // The refresh is posted rather than run, so it executes after this layout pass, once
            // the measured sizes it depends on are set.
            notifyDataSetChanged();
            mIsFirst = false;
        }
    }

    /**
     * 图片之间的间隔
     */
    public void setSpacing(float spacing) {
        this.mSpacing = spacing;
    }

    public void setIsShowAll(boolean isShowAll) {
        this.mIsShowAll = isShowAll;
    }

    /**
     * An empty or null list only hides the view and keeps the previous entries.
     */
    public void setUrlList(List<ContentsBean.DatasBean.FileData> urlList) {
        if (getListSize(urlList) == 0) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // The entries are copied into the view's own list, so adding to or removing from the
        // caller's list later does not change the grid.
        mUrlList.clear();
        mUrlList.addAll(urlList);
        // Before the first onLayout, that layout posts the refresh, so posting here is skipped.
        if (!mIsFirst) {
            // 当该view已经attach到window时，需要手动notify
            notifyDataSetChanged();
        }
    }

    public void notifyDataSetChanged() {
        // Defers refresh to the view's message queue; several calls queue several refreshes, and
        // each one starts by removing all children.
        post(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        });
    }

    /**
     * 宫格刷新
     */
    private void refresh() {
        // Children are rebuilt on every refresh and placed with explicit layout calls, since
        // onLayout does not position them.
        this.removeAllViews();

        int oldProcessSize = getListSize(mUrlList);
        if (oldProcessSize > 0) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }

        //  只有一张图片的宫格显示时
        if (oldProcessSize == 1) {
            //只有一张图片的时候直接在0桶中添加
            if (mUrlList.get(0).getType().equals("1")) {

                // Image entry: the tile is laid out at the top left with the same 38:29 size that
                // onMeasure reserved.
                String url = mUrlList.get(0).getCover();
                imageView = createImageView();

                //只有一张图片的时候允许更加显示图片，直接地址绘制，
                // 将地址传入
                imageView.layout(0, 0, mSingleWidthImg, mSingleWidthImg / 38 * 29);
                displayImage(imageView, url);
                //item_layout 容器 添加上图片显示的对象
                this.addView(imageView);
            } else {
                String url = mUrlList.get(0).getCover();
                imageView = createImageView();
                // Non-image entry: a full-width 16:9 tile with a play icon centered on it.
                imageView.layout(0, 0, mSingleWidthVideo, mSingleWidthVideo / 16 * 9);
                displayImage(imageView, url);
                this.addView(imageView);

                ImageView iv = new ImageView(mContext);
                iv.setImageResource(R.drawable.video_icon);
                // The icon is a square of side 10 * spacing around the tile center. At width 1080
                // and spacing 18, it spans 450..630 horizontally and 211..391 vertically.
                iv.layout((int) (mSingleWidthVideo / 2 - mSpacing * 5), (int) ((mSingleWidthVideo / 16 * 9) / 2 - mSpacing * 5),
                        (int) (mSingleWidthVideo / 2 + mSpacing * 5), (int) ((mSingleWidthVideo / 16 * 9) / 2 + mSpacing * 5));
                this.addView(iv);
            }
        } else { // 多张图片
            // 显示规则是：一行显示三张，三张以上，每行递增
            generateChildrenLayout(mIsShowAll ? oldProcessSize : Math.min(oldProcessSize, MAX_COUNT));
            // 为什么不直接在这里加载,因为在初始化的时候widthmeasureSpec并不准确(可能比较小),在回调onLayout的时候才是最精确的
            // 所以正规写法是在onLayout布局时加载
            ratioImageViewList = new ArrayList<>();
            // Without show-all the loop stops early. With five image entries, indexes 0 and 1 are
            // plain tiles, index 2 gets the count overlay, and the loop breaks. With two entries
            // the overlay goes on index 1, the last one.
            for (int i = 0; i < oldProcessSize; i++) {
                //获得当前项的封面url
                final String url = mUrlList.get(i).getCover();
                RatioImageView itemView;
                if (!mIsShowAll) {
                    // 如果第一张为视频则,单独显示播放图标,
                    if (i == 0 && mUrlList.get(i).getType().equals("2")) {
                        // A first entry of type "2" is drawn as a video tile with a play icon and
                        // never carries the count overlay.
                        itemView = createImageView();
                        layoutVideoView(itemView, url);
                    } else {
                        // 如果第一张不为视频,查看是否是最后一张,判断是否显示剩余几张图片,否则直接绘制
                        if (i != 0 && (i == oldProcessSize - 1 || i == MAX_COUNT - 1)) {
                            layoutImageView(createImageView(), i, url, true);
                            // Stops after the overlay tile, so at most three tiles are added when
                            // show-all is off.
                            break;
                        } else {
                            itemView = createImageView();
                            layoutImageView(itemView, i, url, false);
                        }
                    }
                } else { // 显示全部图片(不显示剩余几张)
                    itemView = createImageView();
                    layoutImageView(itemView, i, url, false);
                }
                ratioImageViewList.add(itemView);
            }
        }
    }

    private RatioImageView createImageView() {
        RatioImageView iv = new RatioImageView(mContext);
        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return iv;
    }

    /**
     * 绘制视频样式的imageview
     * 通过传入视频地址
     * imageview对象
     *
     * @param imageView
     * @param url
     */
    private void layoutVideoView(RatioImageView imageView, String url) {
        // The tile width matches onMeasure: with width 1080 and spacing 18 it is 348, and the tile
        // height is 348/4*3 = 261.
        int singleWidth = (int) ((mTotalWidth - 2 * mSpacing) / 3);
        int[] pos = findPosition(0);
        int left = (int) ((singleWidth + mSpacing) * pos[1]);
        int top = (int) ((singleWidth + mSpacing) * pos[0]);
        int right = left + singleWidth;
        //bottom 高度为   比 top 大   宽度的四分之三
        int bottom = top + singleWidth / 4 * 3;


        imageView.layout(left, top, right, bottom);

        this.addView(imageView);

        ImageView iv = new ImageView(mContext);
        iv.setImageResource(R.drawable.video_icon);
        // Halving right and bottom gives the tile center because position 0 starts at the origin;
        // the icon is a square of side 6 * spacing there.
        iv.layout((int) (right / 2 - mSpacing * 3), (int) (bottom / 2 - mSpacing * 3),
                (int) (right / 2 + mSpacing * 3), (int) (bottom / 2 + mSpacing * 3));
        this.addView(iv);
        displayImage(imageView, url);

    }

    /**
     * 通过传入的imageview对象名  对应的一个图片地址
     */
    private void layoutImageView(RatioImageView imageView, final int i, String url, boolean isShowNum) {
        int singleWidth = (int) ((mTotalWidth - 2 * mSpacing) / 3);
        // 定位imageview在哪个位置
        // 比如i = 0 定位为0,0
        int[] pos = findPosition(i);
        //imageview在容器的绘制位置
        int left = (int) ((singleWidth + mSpacing) * pos[1]);
        // Rows and columns advance by tile size plus spacing, so index 1 in a three-column row
        // starts at 348 + 18 = 366.
        int top = (int) ((singleWidth + mSpacing) * pos[0]);
        int right = left + singleWidth;
        int bottom = top + singleWidth / 4 * 3;
        // View在屏幕上的位置，左上角为原点

        imageView.layout(left, top, right, bottom);

        this.addView(imageView);

        // 在这一张上显示图片张数
        if (isShowNum) {
            // The count covers every entry, not only the visible ones. A leading type "2" entry is
            // excluded, so five entries led by a video read 4.
            int imageCount = getListSize(mUrlList);
            // 第一项为视频时不计入张数
            if (mUrlList.get(0).getType().equals("2")) {
                imageCount = imageCount - 1;
            }

            // No label is added when the count is one or less.
            if (imageCount > 1) {
                TextView textView = new TextView(mContext);
                String countText = imageCount + "张";
                textView.setText(countText);
                textView.setTextColor(Color.WHITE);
                textView.setPadding(0, 0, 0, 0);
                textView.setTextSize(12);
                textView.setGravity(Gravity.CENTER);
                textView.setBackgroundColor(Color.BLACK);
                textView.getBackground().setAlpha(120);

                int textSize = bottom - top;
                // The label covers the lower right of the tile, starting four fifths across and
                // five sixths down. For a 348 by 261 tile, that is 208 and 215 pixels in from the
                // tile's top left corner.
                textView.layout(left + (textSize / 5) * 4, top + (textSize / 6) * 5, right, bottom);
                this.addView(textView);
            }

        }

        displayImage(imageView, url);
    }

    //显示缩略图
    protected abstract void displayImage(RatioImageView imageView, String url);

    //点击回调
    protected abstract void onClickImage();

    /**
     * 确定每个item的位置
     */
    private int[] findPosition(int childNum) {
        // Returns {row, column} for the index in row-major order over mRows by mColumns, as set by
        // generateChildrenLayout; an index outside the grid yields {0, 0}.
        int[] position = new int[2];
        for (int i = 0; i < mRows; i++) {
            for (int j = 0; j < mColumns; j++) {
                if ((i * mColumns + j) == childNum) {
                    position[0] = i;//行
                    position[1] = j;//列
                    break;
                }
            }
        }
        return position;
    }

    /**
     * Up to three tiles share one row, four use two columns by two rows, and five or six use three
     * columns by two rows.
     */
    private void generateChildrenLayout(int length) {
        if (length <= 3) {
            mRows = 1;
            mColumns = length;
        } else if (length <= 6) {
            mRows = 2;
            mColumns = 3;
            if (length == 4) {
                mColumns = 2;
            }
        } else { // 大于6张图
            mColumns = 3;
            if (mIsShowAll) {
                // With show-all, more than six tiles use three columns and round the rows up, so
                // eight tiles give 3 rows; otherwise the grid is capped at three rows.
                mRows = length / 3;
                if (length % 3 > 0) {
                    mRows++;
                }
            } else {
                mRows = 3;
            }
        }
    }

    private int getListSize(List<ContentsBean.DatasBean.FileData> list) {
        // Treats a null list as empty.
        return list == null || list.size() == 0 ? 0 : list.size();
    }
}
