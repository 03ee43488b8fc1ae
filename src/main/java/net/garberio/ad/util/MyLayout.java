/*
 * Builds, in code, a white RelativeLayout panel in three bands. The header row has an 80 px icon
 * beside a scrolling bold title and a hidden second label. The scrolling middle holds a body text
 * and up to five stacked 240×300 pictures. The footer is pinned to the bottom and has two
 * equal-weight buttons labelled cancel and download. The constructor creates everything and ends
 * by attaching the bands and two 1 px gray dividers, using rules that point at the header, middle
 * and footer ids. Callers fill in content through the public view fields and must make the hidden
 * label and pictures visible themselves.
 */
package net.garberio.ad.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class MyLayout extends RelativeLayout {

    /**
     * Accepts an AttributeSet so the layout can be inflated from XML, but only hands it to the
     * superclass. No attribute is read, so every size, color and label below is fixed in code.
     * Layout sizes, paddings and margins given as plain ints are raw pixels.
     */
    public MyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.setBackgroundColor(Color.WHITE);
        // One params object per direct child of this layout, in the order they are added at the
        // end: header, footer, middle scroll view and the two dividers. The last two are 1 px tall
        // so they draw as lines.
        this.mParams1 = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        this.mParams2 = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        this.mParams3 = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        this.mParams4 = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, 1);
        this.mParams5 = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, 1);
        this.l3 = new LinearLayout(context);
        // These params are replaced when the header is attached with mParams1 at the end, since
        // addView with params overrides what setLayoutParams set. The header's height therefore
        // follows its content, not the 140 px given here.
        this.l3.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, 140));
        this.l3.setOrientation(LinearLayout.HORIZONTAL);
        this.l3.setPadding(2, 5, 2, 5);
        // Ids 2, 4 and 6 are the anchors for the BELOW and ABOVE rules at the end of the
        // constructor. Changing one without the matching rule breaks the vertical stacking.
        this.l3.setId(2);
        // These 80×80 params, not the ones set on img below, are what the icon ends up with,
        // because addView with params replaces the view's own.
        this.l3_params1 = new LinearLayout.LayoutParams(80, 80);
        // The scroll view spans the full header height.
        this.l3_params2 = new LinearLayout.LayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
        this.r2_params2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 90);
        this.img = new ImageView(context);
        this.img.setId(3);
        this.img.setLayoutParams(new RelativeLayout.LayoutParams(80, 80));
        this.img.setPadding(8, 8, 8, 8);
        // FIT_XY stretches the bitmap to fill the padded box and ignores its aspect ratio.
        this.img.setScaleType(ScaleType.FIT_XY);
        this.l3.addView(img, this.l3_params1);
        this.sv1 = new ScrollView(context);
        this.sv1.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT));
        // With weight 1 and the icon unweighted, the scroll view gets all the width left after the
        // 80 px icon and the row's 2 px side paddings.
        this.l3_params2.weight = 1;
        this.l4 = new LinearLayout(context);
        this.l4.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        this.l4.setOrientation(LinearLayout.VERTICAL);

        this.tv_dec = new TextView(context);
        this.tv_dec.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        this.tv_dec.setTextColor(Color.BLACK);
        this.tv_dec.setTextSize(18);
        this.tv_dec.setTypeface(Typeface.DEFAULT_BOLD);
        this.l4.addView(tv_dec);

        this.tv_type = new TextView(context);
        this.tv_type.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        this.tv_type.setTextColor(Color.BLACK);
        this.tv_type.setTextSize(18);
        this.tv_type.setTypeface(Typeface.DEFAULT_BOLD);
        // GONE takes no space in l4, so the title stands alone until a caller shows this label.
        this.tv_type.setVisibility(View.GONE);
        this.l4.addView(tv_type);

        // A ScrollView holds only one direct child, so the two labels are wrapped in l4 first.
        this.sv1.addView(l4);

        this.l3.addView(sv1, l3_params2);
        this.l1 = new LinearLayout(context);
        this.l1.setId(4);
        this.l1.setPadding(0, 8, 0, 5);
        this.l1.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, 100));
        this.l1.setOrientation(LinearLayout.HORIZONTAL);

        this.l1_params1 = new LinearLayout.LayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        this.l1_params2 = new LinearLayout.LayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        this.btn_cancel = new Button(context);
        this.btn_cancel.setId(5);
        this.btn_cancel.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        );
        this.btn_cancel.setText("取消");
        this.btn_cancel.setTextColor(Color.BLACK);
        this.btn_cancel.setTextSize(18);
        // Both buttons have weight 1 and wrapped widths, so the leftover row width is split
        // equally between them. With two-character labels of the same size, each ends up about
        // half the row.
        this.l1_params1.weight = 1;
        this.l1.addView(btn_cancel, l1_params1);
        this.btn_down = new Button(context);
        this.btn_down.setId(5);
        this.btn_down.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        this.btn_down.setText("下载");
        this.btn_down.setTextColor(Color.BLACK);
        this.btn_down.setTextSize(18);
        this.l1_params2.weight = 1;
        this.l1.addView(btn_down, l1_params2);

        // This is the middle band. Its real top and bottom come from the rules on mParams3, not
        // from its own params.
        this.sv = new ScrollView(context);
        this.sv.setId(6);
        this.sv.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        this.l2 = new LinearLayout(context);
        this.l2.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        this.l2.setOrientation(LinearLayout.VERTICAL);
        this.tv_info = new TextView(context);
        this.tv_info.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        this.tv_info.setTextColor(Color.BLACK);
        this.tv_info.setTextSize(16);
        this.tv_info.setPadding(5, 5, 5, 5);
        // Each line is spaced at 1.2 times its normal height plus 2 px.
        this.tv_info.setLineSpacing(2, 1.2f);
        this.r1 = new RelativeLayout(context);
        // One params object per picture, each 240×300 px and centered horizontally. From the
        // second on, each gets a BELOW rule naming the previous picture's id (11 to 14), so the
        // pictures form a single column in id order.
        this.r1_params1 = new RelativeLayout.LayoutParams(240, 300);
        this.r1_params2 = new RelativeLayout.LayoutParams(240, 300);
        this.r1_params3 = new RelativeLayout.LayoutParams(240, 300);
        this.r1_params4 = new RelativeLayout.LayoutParams(240, 300);
        this.r1_params5 = new RelativeLayout.LayoutParams(240, 300);
        this.img1 = new ImageView(context);
        // Ids 11 to 15 are the anchors named by the BELOW rules on r1_params2 to r1_params5.
        this.img1.setId(11);
        this.img1.setLayoutParams(new RelativeLayout.LayoutParams(240, 300));
        this.img1.setPadding(5, 5, 5, 5);
        this.img1.setScaleType(ScaleType.FIT_XY);
        // All five pictures start GONE, so pictures that are never set take no space. Callers make
        // visible only the ones they fill.
        this.img1.setVisibility(View.GONE);

        this.img2 = new ImageView(context);
        this.img2.setId(12);
        this.img2.setLayoutParams(new RelativeLayout.LayoutParams(240, 300));
        this.img2.setPadding(5, 5, 5, 5);
        this.img2.setScaleType(ScaleType.FIT_XY);
        this.img2.setVisibility(View.GONE);

        this.img3 = new ImageView(context);
        this.img3.setId(13);
        this.img3.setLayoutParams(new RelativeLayout.LayoutParams(240, 300));
        this.img3.setPadding(5, 5, 5, 5);
        this.img3.setScaleType(ScaleType.FIT_XY);
        this.img3.setVisibility(View.GONE);

        this.img4 = new ImageView(context);
        this.img4.setId(14);
        this.img4.setLayoutParams(new RelativeLayout.LayoutParams(240, 300));
        this.img4.setPadding(5, 5, 5, 5);
        this.img4.setScaleType(ScaleType.FIT_XY);
        this.img4.setVisibility(View.GONE);

        this.img5 = new ImageView(context);
        this.img5.setId(15);
        this.img5.setLayoutParams(new RelativeLayout.LayoutParams(240, 300));
        this.img5.setPadding(5, 5, 5, 5);
        this.img5.setScaleType(ScaleType.FIT_XY);
        this.img5.setVisibility(View.GONE);

        this.r1_params1.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        this.r1_params2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        this.r1_params2.addRule(RelativeLayout.BELOW, 11);
        this.r1_params3.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        this.r1_params3.addRule(RelativeLayout.BELOW, 12);
        this.r1_params4.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        this.r1_params4.addRule(RelativeLayout.BELOW, 13);
        this.r1_params5.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        this.r1_params5.addRule(RelativeLayout.BELOW, 14);
        this.r1.addView(img1, r1_params1);
        this.r1.addView(img2, r1_params2);
        this.r1.addView(img3, r1_params3);
        this.r1.addView(img4, r1_params4);
        this.r1.addView(img5, r1_params5);
        this.l2.addView(tv_info);
        // The text is added before r1, so the pictures appear below the body text in the scroll.
        this.l2.addView(r1);

        // Same one-child rule as sv1: l2 gathers the text and the pictures.
        this.sv.addView(l2);

        View view1 = new View(context);
        view1.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, 1));
        view1.setBackgroundColor(Color.GRAY);
        View view2 = new View(context);
        view2.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, 1));
        view2.setBackgroundColor(Color.GRAY);

        // Order matters for drawing. Children added later are drawn over earlier ones, so the two
        // dividers added last stay visible where they overlap the bands.
        addView(l3, mParams1);
        // The footer is pinned to the bottom edge so it stays in place however long the body text
        // is.
        mParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        addView(l1, mParams2);
        // With both ABOVE the footer (4) and BELOW the header (2), the scroll view's top and
        // bottom edges are fixed to those bands. It fills exactly the space between them, whatever
        // its wrap height says.
        mParams3.addRule(RelativeLayout.ABOVE, 4);
        mParams3.addRule(RelativeLayout.BELOW, 2);
        addView(sv, mParams3);
        // view1 sits under the middle scroll view (id 6), whose bottom meets the footer. With the
        // 2 px top margin, the line lands inside the footer's 8 px top padding.
        mParams4.addRule(RelativeLayout.BELOW, 6);
        mParams4.setMargins(0, 2, 0, 5);
        addView(view1, mParams4);
        // view2 sits 2 px under the header (id 2), over the top edge of the scroll view, which
        // starts at the same place.
        mParams5.addRule(RelativeLayout.BELOW, 2);
        mParams5.setMargins(0, 2, 0, 2);
        addView(view2, mParams5);
    }

    private Context context;
    private ScrollView sv;
    private ScrollView sv1;
    private LinearLayout l1;
    private LinearLayout l3;
    private LinearLayout l2;
    private RelativeLayout r1;
    private LinearLayout l4;
    /**
     * Public so the caller can set the icon, texts, pictures and button listeners directly after
     * the layout is built.
     */
    public ImageView img;
    public TextView tv_info;
    public TextView tv_dec;
    public TextView tv_type;
    public ImageView img1;
    public ImageView img2;
    public ImageView img3;
    public ImageView img4;
    public ImageView img5;
    public TextView tv_line;
    private LinearLayout.LayoutParams l1_params1;
    private LinearLayout.LayoutParams l1_params2;
    private LinearLayout.LayoutParams l2_params1;
    private LinearLayout.LayoutParams l2_params2;
    private LinearLayout.LayoutParams l2_params3;
    private LinearLayout.LayoutParams l3_params1;
    private LinearLayout.LayoutParams l3_params2;
    private RelativeLayout.LayoutParams r1_params1;
    private RelativeLayout.LayoutParams r1_params2;
    private RelativeLayout.LayoutParams r1_params3;
    private RelativeLayout.LayoutParams r1_params4;
    private RelativeLayout.LayoutParams r1_params5;
    private RelativeLayout.LayoutParams r2_params1;
    private RelativeLayout.LayoutParams r2_params2;
    private RelativeLayout.LayoutParams r2_params3;
    private RelativeLayout.LayoutParams r3_params1;
    private RelativeLayout.LayoutParams r3_params2;
    private RelativeLayout.LayoutParams r3_params3;
    private RelativeLayout.LayoutParams mParams1;
    private RelativeLayout.LayoutParams mParams2;
    private RelativeLayout.LayoutParams mParams3;
    private RelativeLayout.LayoutParams mParams4;
    private RelativeLayout.LayoutParams mParams5;
    public Button btn_down;
    public Button btn_cancel;
}
