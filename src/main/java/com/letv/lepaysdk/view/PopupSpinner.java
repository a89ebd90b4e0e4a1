/*
 * Shows a popup list of country entries taken from NationCodeUtils.getCountries() and reports the
 * one the user taps. The constructor runs initView, which inflates the layout, sizes the window to
 * its content, makes it focusable and binds the ListView to an inner CountryAdapter. Layouts and
 * view ids are looked up by name through ResourceUtils. A row click dismisses the popup, then
 * hands that row's PayParams to the listener set through setOnCountrySelectedListener. With no
 * listener set, a click only closes the window.
 */
package com.letv.lepaysdk.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.letv.lepaysdk.utils.NationCodeUtils;
import com.letv.lepaysdk.util.ResourceUtils;
import com.letv.lepaysdk.model.PayParams;

import java.util.List;

/**
 * @ClassName: PopupSpinner
 * @Description: 国际代码选择PopupWindow
 */
public class PopupSpinner extends PopupWindow implements AdapterView.OnItemClickListener {

    private ListView listView;
    private Context context;
    /**
     * Package-private and null until setOnCountrySelectedListener is called; onItemClick checks it
     * for null before use.
     */
    OnCountrySelectedListener listener;

    public PopupSpinner(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    /**
     * 初始化
     */
    private void initView() {

        final View contentView = LayoutInflater.from(context).inflate(
                ResourceUtils.getLayoutId(context, "lepay_spiner_window_layout"), null);
        setContentView(contentView);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        setFocusable(true);
        // Fully transparent colour (alpha 0), so only the inflated content is visible around the
        // list.
        ColorDrawable dw = new ColorDrawable(0X00000000);
        setBackgroundDrawable(dw);

        listView = (ListView) contentView.findViewById(ResourceUtils.getViewId(
                context, "listview"));
        listView.setOnItemClickListener(this);
        CountryAdapter adapter = new CountryAdapter();
        listView.setAdapter(adapter);
    }

    /**
     * 国际代码选择结果回调
     */
    public interface OnCountrySelectedListener {
        public void onCountrySelected(PayParams country);
    }

    public void setOnCountrySelectedListener(OnCountrySelectedListener listener) {
        this.listener = listener;
    }

    /**
     * @ClassName: CountryAdapter
     * @Description: 国家列表适配器
     */

    class CountryAdapter extends BaseAdapter {
        /**
         * The list is read once, when the adapter is created in initView. Later changes to
         * NationCodeUtils data are not shown until a new PopupSpinner is built.
         */
        List<PayParams> countries = NationCodeUtils
                .getCountries();

        @Override
        public int getCount() {
            // A null list gives zero rows, so getItem and getView are never asked for a position
            // and never touch the null list.
            return countries == null ? 0 : countries.size();
        }

        @Override
        public Object getItem(int position) {
            return countries.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // This holder is only used for a freshly inflated row; for a recycled row it is
            // replaced by the one stored in the view's tag.
            ViewHolder holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater
                    .from(context);
            // Views are inflated and looked up only for new rows and cached in the tag, so a
            // recycled row skips the findViewById calls.
            if (convertView == null) {
                convertView = inflater.inflate(
                        ResourceUtils.getLayoutId(context, "lepay_nationcode_item"),
                        null);
                holder.countryNameEn = (TextView) convertView
                        .findViewById(ResourceUtils.getViewId(context,
                                "lepay_tv_country_name_en"));
                holder.countryNameCn = (TextView) convertView
                        .findViewById(ResourceUtils.getViewId(context,
                                "lepay_tv_country_name_cn"));
                holder.countryCode = (TextView) convertView
                        .findViewById(ResourceUtils.getViewId(context,
                                "lepay_tv_country_code"));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            PayParams country = countries.get(position);
            // The English-name view shows currency, the Chinese-name view shows description and
            // the code view shows reference.
            holder.countryNameEn.setText(country.currency);
            holder.countryNameCn.setText(country.description);
            holder.countryCode.setText(country.reference);
            return convertView;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The popup is closed before the listener runs, so the callback sees it already dismissed.
        dismiss();
        // The item is read back through the adapter, so it is the same PayParams object that the
        // row displayed.
        PayParams country = (PayParams) parent.getAdapter().getItem(position);
        if (listener != null) {
            listener.onCountrySelected(country);
        }
    }

    static class ViewHolder {
        TextView countryNameEn;
        TextView countryNameCn;
        TextView countryCode;
    }

}
