package com.le.lemall.tvsdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.le.lemall.tvsdk.R;
import com.le.lemall.tvsdk.adapter.AddressSelectionAdapter;
import com.le.lemall.tvsdk.entity.AddressEntity;
import com.le.lemall.tvsdk.entity.ResultModel;
import com.le.lemall.tvsdk.entity.response.AddressResponseEntity;
import com.le.lemall.tvsdk.http.LeMallTVSDKNetCallBack;
import com.le.lemall.tvsdk.listener.RecyclerViewItemClickListener;
import com.le.lemall.tvsdk.service.AddressSelectionService;
import com.le.lemall.tvsdk.utils.StringUtils;
import com.le.lemall.tvsdk.view.AddressItemDecoration;
import com.le.lemall.tvsdk.view.MultiStateView;

import java.util.ArrayList;
import java.util.List;

/**
 * The address book: the user's delivery addresses in a 3-column grid and an "add address" tile.
 * MENU on an address edits it and OK on the add tile adds one, both through a QR code for the
 * phone. Opened to choose (from checkout or an order), OK on an address returns it as the
 * Parcelable extra ADDRESS_CALLBACK.
 */
public class AddressSelectionActivity extends BaseActivity {

    /**
     * The extra carries the clicked AddressEntity. Callers read it only when the result is
     * RESULT_OK.
     */
    public static final String ADDRESS_CALLBACK = "ADDRESS_CALLBACK";
    private static final String ADDRESS_ID = "ADDRESS_ID";
    private static final String IS_CHOICE = "IS_CHOICE";
    /**
     * The two codes differ so that onActivityResult reloads only after a QR flow and ignores any
     * other result.
     */
    private static final int REQUEST_EDIT_ADDRESS = 20001;
    private static final int REQUEST_ADD_ADDRESS = 20002;
    /**
     * Used by both the grid and the decoration; they must agree, or the spacing falls on the wrong
     * columns.
     */
    private static final int COLUMN = 3;

    /**
     * Whether an address is chosen here for the screen that opened this one.
     */
    public boolean mIsChonice;
    private String mAddressId;
    private MultiStateView multiStateView;
    private RecyclerView mRecyclerView;
    private AddressSelectionAdapter mAdapter;
    private AddressSelectionService mAddressService;

    /**
     * Opens the address book to view and edit the addresses.
     */
    public static void launch(Activity activity) {
        activity.startActivity(new Intent(activity, AddressSelectionActivity.class));
    }

    /**
     * Opens the address book to choose an address; the one of addressId takes the focus first.
     */
    public static void launchForResult(Activity activity, String addressId, int requestCode, boolean choose) {
        Intent intent = new Intent(activity, AddressSelectionActivity.class);
        intent.putExtra(ADDRESS_ID, addressId);
        intent.putExtra(IS_CHOICE, choose);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void launchForResult(Activity activity, boolean choose, int requestCode) {
        // An empty id matches no address, so the focus stays on the first tile.
        launchForResult(activity, "", requestCode, choose);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lemalltvsdk_address_selection_activity);
        // Launched through launch(), neither extra is present: this is false and mAddressId is
        // null.
        mIsChonice = getIntent().getBooleanExtra(IS_CHOICE, false);
        mAddressId = getIntent().getStringExtra(ADDRESS_ID);
        multiStateView = (MultiStateView) findViewById(R.id.multiStateView);
        mRecyclerView = (RecyclerView) findViewById(R.id.address_selection_recyclerView);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, COLUMN));
        mRecyclerView.addItemDecoration(new AddressItemDecoration(
                getResources().getDimensionPixelSize(R.dimen.lemalltvsdk_address_item_space), COLUMN));
        mAddressService = new AddressSelectionService(this);
        initData();
    }

    /**
     * Loads the addresses; the list gets one more entry at its end, which the adapter draws as
     * the "add address" tile.
     */
    private void initData() {
        // Shown on every load, including the reload after a QR flow.
        multiStateView.setViewState(MultiStateView.VIEW_STATE_LOADING);
        mAddressService.getList(new LeMallTVSDKNetCallBack<ResultModel>() {
            @Override
            public void onFailure(int errorNo, String strMsg, Throwable throwable) {
                // The server's message is shown when it has text. A blank or null one falls back
                // to the local string.
                showEmptyView(multiStateView, R.drawable.lemalltvsdk_network_error,
                        StringUtils.isBlank(strMsg) ? getString(R.string.lemalltvsdk_address_load_error) : strMsg);
            }

            @Override
            public void onSuccess(ResultModel result) {
                List<AddressEntity> list = new ArrayList<AddressEntity>();
                // A null result gives an empty list, which still ends with the add tile.
                if (result.result != null) {
                    AddressResponseEntity entity = JSON.parseObject(result.result.toString(), AddressResponseEntity.class);
                    if (entity.addressList != null) {
                        list.addAll(entity.addressList);
                    }
                }
                // Stays 0 when the id is blank or not found. A later match overrides an earlier
                // one, so with ids a, b, b and "b" the focus is 2.
                int focusPosition = 0;
                for (int i = 0; i < list.size(); i++) {
                    if (StringUtils.isNotBlank(mAddressId) && mAddressId.equals(list.get(i).addressId)) {
                        focusPosition = i;
                    }
                }
                // Appended after the search so the add tile can never take the focus by id. The
                // adapter relies on this empty entry being last.
                list.add(new AddressEntity());
                showList(list, focusPosition);
            }
        });
    }

    private void showList(List<AddressEntity> list, int focusPosition) {
        // The adapter and its click listener are made once. Later loads refill the same adapter.
        if (mAdapter == null) {
            mAdapter = new AddressSelectionAdapter(this, list, focusPosition);
            // Returns the clicked address to the caller and closes this screen.
            mAdapter.setOnItemClickListener(new RecyclerViewItemClickListener<AddressEntity>() {
                @Override
                public void onItemClick(View view, AddressEntity data) {
                    Intent intent = new Intent();
                    intent.putExtra(ADDRESS_CALLBACK, data);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
            mRecyclerView.setAdapter(mAdapter);
        } else {
            // Re-initialised before the notification, so the grid redraws from the new list and
            // focus.
            mAdapter.init(list, focusPosition);
            mAdapter.notifyDataSetChanged();
        }
        multiStateView.setViewState(MultiStateView.VIEW_STATE_CONTENT);
    }

    /**
     * Edits an address through the QR code for the phone; the list reloads once it is done.
     */
    public void launchEditAddress(String addressId) {
        QrCodeActivity.launchForResult(this, QrCodeActivity.QRCODE_TYPE_MODIFY_ADDRESS, addressId,
                getString(R.string.lemalltvsdk_address_modify_qrcode_message), REQUEST_EDIT_ADDRESS);
    }

    /**
     * Adds an address through the QR code for the phone; the list reloads once it is done.
     */
    public void launchAddAddress() {
        QrCodeActivity.launchForResult(this, QrCodeActivity.QRCODE_TYPE_ADD_ADDRESS, "",
                getString(R.string.lemalltvsdk_address_add_qrcode_message), REQUEST_ADD_ADDRESS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK from the edit or add flow reloads. A cancelled QR screen keeps the
        // current list.
        if (resultCode == RESULT_OK && (requestCode == REQUEST_EDIT_ADDRESS || requestCode == REQUEST_ADD_ADDRESS)) {
            initData();
        }
    }
}
