/*
 * Runs the registration step that collects a phone number with a country code and a picture
 * captcha. A captcha image is fetched from LoginSdk when the view is created and again whenever
 * the image is tapped, and each success replaces both the bitmap and captchaId. The host reads the
 * captcha id, the typed captcha and the phone number through the getters. Tapping the country row
 * loads the country list and shows a selection dialog bound to the country image.
 */
package com.letv.loginsdk.ui.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.letv.agnes.constants.EventType;
import com.letv.loginsdk.LoginSdk;
import com.letv.loginsdk.Statistics.EventStatistics;
import com.letv.loginsdk.bean.CaptchaBean;
import com.letv.loginsdk.bean.CountryAreaBeanList;
import com.letv.loginsdk.callback.Callback;
import com.letv.loginsdk.ui.Common.CommonModule;
import com.letv.loginsdk.ui.R;

public class FillPhoneFragment extends Fragment {
    private EditText phoneNumber, dialogCaptchaInput;
    private ImageView country;
    /**
     * Set only by a successful getPictureCode callback: null until the first image arrives, then
     * replaced on each refresh so it matches the image shown last.
     */
    private String captchaId;
    private ImageView dialogCaptchaDisplay;

    public String getCaptchaId() {
        return captchaId;
    }

    public String getCaptchaString() {
        return dialogCaptchaInput.getText().toString();
    }

    /**
     * The list is fetched again on every tap; on failure no dialog appears.
     */
    public void getCountry() {
        LoginSdk.getCountry(new Callback<CountryAreaBeanList>() {
            @Override
            public void onSuccess(CountryAreaBeanList b) {
                new CommonModule().showCountryDialog(getActivity(), country, b);
            }

            @Override
            public void onFailure(Throwable t) {}
        });
    }

    /**
     * Built by CommonModule from the number field and the country image view, which starts with an
     * empty tag.
     */
    public String getPhoneNumber() {
        return CommonModule.getCountryPhoneNo(phoneNumber, country);
    }

    public void getPictureCode() {
        // The input is cleared and focused before the request, so an answer typed for the old
        // image is not sent with the new one.
        dialogCaptchaInput.setText("");
        dialogCaptchaInput.requestFocus();
        LoginSdk.getPictureCode(new Callback<CaptchaBean>() {
            @Override
            public void onSuccess(CaptchaBean b) {
                dialogCaptchaDisplay.setImageBitmap(b.bitmap);
                captchaId = b.captchaId;
            }

            // On failure the previous image and captchaId are kept.
            @Override
            public void onFailure(Throwable t) {
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        EventStatistics.onEvent(EventType.Expose, "2.4.1", null);
        final View view = inflater.inflate(R.layout.fill_phone_fragment, container, false);
        phoneNumber = (EditText) view.findViewById(R.id.fill_phone_number);
        dialogCaptchaInput = (EditText) view.findViewById(R.id.fill_phone_captcha_input);
        dialogCaptchaDisplay = (ImageView) view.findViewById(R.id.fill_phone_captcha_display);
        country = (ImageView) view.findViewById(R.id.fill_phone_country);
        country.setTag("");
        // Fetches the first captcha, then focus moves to the phone field, overriding the focus
        // getPictureCode gave the captcha input.
        getPictureCode();
        phoneNumber.requestFocus();

        dialogCaptchaDisplay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getPictureCode();
            }
        });
        RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.fill_phone_country_layout);
        layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getCountry();
                // 请求区号
            }
        });
        // The arrow's selected state follows the focus of the country row.
        layout.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                ImageView arrowImage = (ImageView) v.findViewById(R.id.fill_phone_arrow);
                if (hasFocus) {
                    arrowImage.setSelected(true);
                } else {
                    arrowImage.setSelected(false);
                }

            }
        });

        return view;
    }

}
