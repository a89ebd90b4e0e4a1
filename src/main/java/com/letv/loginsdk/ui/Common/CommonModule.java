/*
 * Helpers shared by the login screens. They build a phone number with the chosen dialing code,
 * report TLS handshake failures, record login and logout through LoginSdk, run a 60-second resend
 * countdown on a code button, and show a country picker dialog. The picker flattens the country
 * response into one list of continent headers, each followed by its countries, and shows it
 * through CountryAdapter. When a country is tapped, its dialing code is stored as the tag of the
 * flag ImageView, and getCountryPhoneNo later reads that tag to prefix the typed number.
 */
package com.letv.loginsdk.ui.Common;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.letv.loginsdk.LoginSdk;
import com.letv.loginsdk.bean.CountryAreaBeanList;
import com.letv.loginsdk.bean.UserBean;
import com.letv.loginsdk.ui.R;
import com.letv.loginsdk.ui.utils.ToastUtil;
import com.letv.loginsdk.utils.LetvUtils;
import com.letv.loginsdk.utils.LogInfo;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLHandshakeException;

import kale.adapter.CommonAdapter;
import kale.adapter.item.AdapterItem;

public class CommonModule {
    /**
     * Static, so every countdown started through reSendUi shares it; it holds the seconds left.
     */
    private static int currentSecond = 60;

    /**
     * Returns "" for an empty field. The prefix is the flag view's tag, and it is skipped when the
     * tag is null or "0086". It is added only when LetvUtils.isMobileNO accepts the typed number:
     * tag "001" and number "5551234567" give "0015551234567" if accepted, otherwise the number
     * comes back unchanged.
     */
    public static String getCountryPhoneNo(EditText mEtNumber, ImageView ivCountry) {
        String phoneNo = mEtNumber.getText().toString();
        if (TextUtils.isEmpty(phoneNo))
            return "";

        String countryCode = ivCountry.getTag() != null && !"0086".equals(ivCountry.getTag()) ?
                ivCountry.getTag().toString() : "";
        if (LetvUtils.isMobileNO(phoneNo))
            phoneNo = countryCode + phoneNo;

        return phoneNo;
    }

    /**
     * Returns true and shows the ssl_exception toast only for an SSLHandshakeException. Any other
     * throwable, including null, returns false without a toast.
     */
    public static boolean handleHttpsCerExpire(Context mContext, Throwable t) {
        boolean isHttpsCerExpireException = false;
        if (t instanceof SSLHandshakeException) {
            isHttpsCerExpireException = true;
            ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.ssl_exception));
        }
        return isHttpsCerExpireException;
    }

    /**
     * Builds the flat list that CountryAdapter shows: for each continent, a copy holding only its
     * name with countries set to null, then that continent's countries in order. A null response
     * or null bean list gives an empty list. A continent whose country list is null adds only its
     * header.
     */
    private List<Object> makeList(CountryAreaBeanList countries) {
        List<Object> result = new ArrayList<>();
        if (countries != null && countries.getBean() != null) {
            List<CountryAreaBeanList.Bean> beans = countries.getBean();
            for (CountryAreaBeanList.Bean bean : beans) {
                CountryAreaBeanList.Bean newBean = new CountryAreaBeanList.Bean();
                newBean.setContinent(bean.getContinent());
                newBean.setContries(null);
                result.add(newBean);

                if (bean.getContries() != null) {
                    for (CountryAreaBeanList.Bean.ContriesBean contriesBean : bean.getContries())
                        result.add(contriesBean);
                }
            }
        }
        return result;
    }

    /**
     * Makes userBean the current LoginSdk user and adds it to the cached users.
     */
    public static void onLogin(Context context, UserBean userBean) {
        LoginSdk.setLoginUser(userBean);
        LoginSdk.addCachedUser(userBean);
    }

    /**
     * Clears the current LoginSdk user and removes userBean from the cached users.
     */
    public static void onTokenInvalid(Context context, UserBean userBean) {
        LoginSdk.setLoginUser(null);
        LoginSdk.rmCachedUser(userBean);
    }

    /**
     * Starts only when the text equals the obtain or resend string, so taps during a running
     * countdown, whose text is a number of seconds, do nothing. The view is disabled and a
     * runnable reposts itself every second, showing 60s, 59s and so on down to 0s. On the tick
     * after 0s the text becomes the resend string and the view is clickable again, about 61
     * seconds after the start.
     */
    public static void reSendUi(final View v) {
        final String str = ((TextView) v).getText().toString();
        final String reSendText = v.getResources().getString(R.string.captcha_resend);
        if (reSendText.equals(str) ||
                v.getResources().getString(R.string.captcha_obtain).equals(str)) {
            currentSecond = 60;
            ((TextView) v).setText(String.valueOf(currentSecond) + "s");
            v.setClickable(false);
            v.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (v != null) {
                        if (currentSecond == 0) {
                            ((TextView) v).setText(reSendText);
                            v.setClickable(true);
                        } else {
                            v.postDelayed(this, 1000);
                            ((TextView) v).setText(String.valueOf(--currentSecond) + "s");
                        }
                    }
                }
            }, 1000);
        }
    }

    /**
     * Tapping a continent header does nothing. Tapping a country dismisses the dialog, loads its
     * flag into country, and stores its code in that view's tag for getCountryPhoneNo.
     */
    public void showCountryDialog(final Context context, final ImageView country, CountryAreaBeanList countriesBeanList) {
        final Dialog dialog = new Dialog(context, R.style.Translucent_NoTitle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.list);

        List<Object> countries = makeList(countriesBeanList);
        ListView lv = (ListView) dialog.findViewById(R.id.lv);
        lv.setAdapter(new CountryAdapter(countries));
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object obj = parent.getAdapter().getItem(position);
                if (obj instanceof CountryAreaBeanList.Bean.ContriesBean) {
                    dialog.dismiss();
                    CountryAreaBeanList.Bean.ContriesBean countries = (CountryAreaBeanList.Bean.ContriesBean) obj;
                    Picasso.with(context).load(countries.getFlag_url()).into(country);
                    String code = countries.getCode();
                    country.setTag(code); // 保存国际编码用来发送短信
                }
            }
        });

        dialog.setCancelable(true);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = Utils.dip2px(context, 420);
        lp.height = Utils.dip2px(context, 560);
        lp.x = Utils.dip2px(context, 320);
        lp.y = Utils.dip2px(context, 40);
        dialog.show();
        // Scrolls to position 1, the entry right after the first continent header.
        lv.setSelection(1);
    }

    /**
     * getItemType yields two item types, "Continent" for headers and "Country" for countries, and
     * the 2 passed to the base class is that count. createItem builds the matching row for each
     * type. makeList adds only those two classes, so the "" type and the IllegalArgumentException
     * branch are not reached from showCountryDialog.
     */
    private class CountryAdapter extends CommonAdapter<Object> {
        public CountryAdapter(List<Object> data) {
            super(data, 2);
        }

        @Override
        public AdapterItem createItem(Object type) {
            if ("Continent".equals(type))
                return new AdapterItem<CountryAreaBeanList.Bean>() {
                    private TextView mContinentText;

                    @Override
                    public int getLayoutResId() {
                        return R.layout.choose_continent_area_item;
                    }

                    @Override
                    public void bindViews(View root) {
                        root.setFocusable(false);
                        mContinentText = (TextView) root.findViewById(R.id.continent_textView);
                    }

                    @Override
                    public void setViews() {

                    }

                    @Override
                    public void handleData(CountryAreaBeanList.Bean data, int position) {
                        LogInfo.log("CountryAreaBeanList.Bean:" + position);
                        mContinentText.setText(data.getContinent());
                    }
                };
            else if ("Country".equals(type))
                return new AdapterItem<CountryAreaBeanList.Bean.ContriesBean>() {
                    private ImageView mCountryImageView;
                    private TextView mCountryNameText;
                    private TextView mCountryCodeText;

                    @Override
                    public int getLayoutResId() {
                        return R.layout.choose_country_area_item;
                    }

                    @Override
                    public void bindViews(View root) {
                        mCountryImageView = (ImageView) root.findViewById(R.id.country_imageView);
                        mCountryNameText = (TextView) root.findViewById(R.id.country_name_textView);
                        mCountryCodeText = (TextView) root.findViewById(R.id.country_code_textView);
                    }

                    @Override
                    public void setViews() {

                    }

                    @Override
                    public void handleData(CountryAreaBeanList.Bean.ContriesBean data, int position) {
                        Picasso.with(mCountryCodeText.getContext()).load(data.getFlag_url()).into(mCountryImageView);
                        // Displays the dialing code with "+" in place of its leading "00".
                        mCountryCodeText.setText(data.getCode().replaceFirst("^00", "+"));
                        mCountryNameText.setText(data.getName());
                    }
                };
            else
                throw new IllegalArgumentException("Illegal type");
        }

        @Override
        public Object getItemType(Object o) {
            if (o instanceof CountryAreaBeanList.Bean)
                return "Continent";
            else if (o instanceof CountryAreaBeanList.Bean.ContriesBean)
                return "Country";
            else
                return "";
        }

        /**
         * Disabling header rows stops them from being selected, so only country rows respond to
         * taps.
         */
        @Override
        public boolean isEnabled(int position) {
            Object obj = getData().get(position);
            if (obj instanceof CountryAreaBeanList.Bean.ContriesBean)
                return true;
            else
                return false;
        }
    }
    
}
