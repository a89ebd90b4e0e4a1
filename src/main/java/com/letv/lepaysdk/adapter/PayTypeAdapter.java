/*
 * Builds the list rows for a set of PayModes, choosing one of two layouts by the view type passed
 * in. Grid and HW types show a title above a table of pay-type icons, split from a comma-separated
 * string and laid out three per row by fillGrid. Any other type shows one row with an icon, title
 * and description, coloured from the trade's skin config map. Every icon is fetched on a
 * background task through the loader picked by the network mode.
 */
package com.letv.lepaysdk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.letv.lepaysdk.LePayManager;
import com.letv.lepaysdk.api.BitmapLoader;
import com.letv.lepaysdk.model.PayModes;
import com.letv.lepaysdk.model.TradeInfo;
import com.letv.lepaysdk.util.ImageLoader;
import com.letv.lepaysdk.util.ResourceUtils;
import com.letv.lepaysdk.util.TaskUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class PayTypeAdapter extends BaseAdapter {
    /**
     * TYPE_GRID and TYPE_HW both select the titled icon-table layout; TYPE_NORMAL, or any other
     * value, selects the single row.
     */
    public static int TYPE_NORMAL = 0;
    public static int TYPE_GRID = 1;
    public static int TYPE_HW = 2;
    private final int itemWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private final int itemHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    /**
     * Number of cells tried in each table row.
     */
    private final int columnCount = 3;
    protected List<PayModes> items = new ArrayList<PayModes>();

    protected BitmapLoader loader;
    private LayoutInflater inflater;
    private Context context;
    private Map<String, String> styleConfig;

    private int viewType = TYPE_NORMAL;

    public PayTypeAdapter(Context context, TradeInfo model, List<PayModes> items, int type, String netwokrMode) {
        // The map is read only when a normal row is built, so it must hold paytypeColor,
        // paytypeSubColor and leftDefult as strings Color.parseColor accepts, or building that row
        // throws.
        this.styleConfig = model.getSkinConfig();
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // One loader serves every background icon load made by this adapter.
        loader = LePayManager.getInstance().getNetworkManager(netwokrMode);
        this.items = items;
        viewType = type;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int arg0) {
        return items.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        // The position is the item's id.
        return arg0;
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is not reused, so each call inflates and fills a new view.
        View view = buildView(position);
        return view;
    }

    private View buildView(int position) {
        final PayModes item = items.get(position);
        View tempview = null;
        if (viewType == TYPE_HW || viewType == TYPE_GRID) {
            tempview = this.inflater.inflate(ResourceUtils.getLayoutId(context, "lepay_hwpaytype_item"), null);
            TextView tv_title = (TextView) tempview.findViewById(ResourceUtils.getViewId(context, "lepay_tv_title"));
            final TableLayout gridView = (TableLayout) tempview.findViewById(
                    ResourceUtils.getViewId(context, "lepay_tl_paytype"));
            tv_title.setText(item.getTitle());
            String paytypes = item.getPaytypes();
            // isEmpty rejects null and "", and the trim check also rejects whitespace-only strings
            // such as " ", which hide the table.
            if (!TextUtils.isEmpty(paytypes) && !"".equals(paytypes.trim())) {
                // For example, "a,b,c,d" gives four icon URLs and so two table rows.
                fillGrid(gridView, Arrays.asList(paytypes.split(",")));
                gridView.setVisibility(View.VISIBLE);
            } else {
                gridView.setVisibility(View.GONE);
            }
        } else {
            tempview = this.inflater
                    .inflate(ResourceUtils.getLayoutId(context, "lepay_header_item"), null);
            final ImageView icon = (ImageView) tempview.findViewById(ResourceUtils
                    .getViewId(context, "lepay_paychannel_item_icon"));
            TextView title = (TextView) tempview.findViewById(ResourceUtils
                    .getViewId(context, "lepay_paychannel_item_title"));
            TextView desc = (TextView) tempview.findViewById(ResourceUtils
                    .getViewId(context, "lepay_paychannel_item_desc"));
            RelativeLayout rl_item = (RelativeLayout) tempview.findViewById(ResourceUtils.getViewId(
                    context, "rl_item"));
            final String iconUrl = item.getIconUrl();
            if (!TextUtils.isEmpty(iconUrl)) {
                // The icon is requested at 66 by 66 off the calling thread, so the row is returned
                // before the image arrives.
                TaskUtils.executeInBackground(new Runnable() {
                    
                    @Override
                    public void run() {
                        ImageLoader.loadImage(loader, context,
                            iconUrl, 66, 66, icon);
                    }
                });
            }
            title.setText(item.getTitle());
            desc.setText(item.getDesc());
            // Color.parseColor throws IllegalArgumentException for an unknown colour string.
            title.setTextColor(Color.parseColor(styleConfig.get("paytypeColor")));
            desc.setTextColor(Color.parseColor(styleConfig.get("paytypeSubColor")));
            rl_item.setBackgroundColor(Color.parseColor(styleConfig.get("leftDefult")));
        }

        return tempview;
    }

    // Lays out the pay type icons in table rows of three.
    private void fillGrid(TableLayout tl, List<String> paytypes) {
        int size = paytypes.size();
        // Ceiling division: 7 URLs need 3 rows and 6 URLs need 2.
        int hResult = size % 3 == 0 ? size / 3 : size / 3 + 1;
        int end = 0;
        int start = 0;
        for (int i = 0; i < hResult && end >= start && start <= size; i++) {
            // The end is clamped to the list size; with 7 URLs the third row's end of 9 becomes 7,
            // giving subList(6, 7) with one URL.
            end = (i + 1) * 3;
            if (end > size) {
                end = size;
            }
            List<String> temp = paytypes.subList(start, end);
            // The next row starts where this row's full block of three ends.
            start = (i + 1) * 3;

            TableRow tr = new TableRow(context);
            // When the last row holds fewer than three URLs, temp.get(j) throws
            // IndexOutOfBoundsException. The empty catch swallows it, so that row just gets fewer
            // cells.
            for (int j = 0; j < columnCount; j++) {
                try {
                    if (temp != null) {
                        final String iconUrl = temp.get(j);
                        View view = this.inflater.inflate(
                                ResourceUtils.getLayoutId(context, "lepay_hwheader_griditem"), null);
                        final ImageView icon = (ImageView) view.findViewById(ResourceUtils.getViewId(
                                context, "lepay_img_icon"));
                        TaskUtils.executeInBackground(new Runnable() {
                            
                            @Override
                            public void run() {
                                ImageLoader.loadImage(loader, context,
                                    iconUrl, 75, 50, icon);
                            }
                        });

                        tr.addView(view);
                        // Each added cell sets the same padding again, so the row ends with 10 on
                        // every side.
                        tr.setPadding(10, 10, 10, 10);
                    }
                } catch (Exception e) {
                }
            }
            // Each row is added to the table with wrap-content width and height.
            tl.addView(tr, new TableLayout.LayoutParams(itemWidth, itemHeight));
        }
    }
}
