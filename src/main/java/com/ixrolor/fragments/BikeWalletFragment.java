/*
 * Bike wallet page. On every resume it requests the bike account info, parses the body into
 * BikeHomeData, and shows the balance and deposit. The balance is also kept in a field, so a tap
 * on the wallet area passes it to BikeWalletActivity as the "bike_balance" float extra. Failures
 * and network errors leave the values shown before unchanged.
 */
package com.ixrolor.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrolor.R;
import com.ixrolor.activitys.Bike.BikeWalletActivity;
import com.ixrolor.entity.Bike.BikeHomeData;
import com.ixrolor.entity.Bike.BikeUserInfo;
import com.ixrolor.utils.HttpCallback;
import com.ixrolor.utils.JsonUtil;
import com.ixrolor.utils.Rest;

import org.json.JSONObject;

/**
 * 单车钱包页: 余额和押金 (p_bike.PostBizinfo), 点击进入钱包详情 BikeWalletActivity
 */
public class BikeWalletFragment extends Fragment {
    private TextView mBalance;
    private TextView mDeposit;
    /**
     * Last balance received from the server; it stays 0 until the first successful reply, so an
     * early tap sends 0.
     */
    private float bike_balance;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bike_wallet, container, false);
        mBalance = (TextView) view.findViewById(R.id.balance);
        mDeposit = (TextView) view.findViewById(R.id.tv_deposit);
        view.findViewById(R.id.bike_wallets).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), BikeWalletActivity.class);
                intent.putExtra("bike_balance", bike_balance);
                startActivity(intent);
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetching on each resume updates the figures after the user returns from any page.
        Rest rest = new Rest("p_bike.PostBizinfo.eg", getContext());
        rest.setWrapped(false);
        rest.get(new HttpCallback() {
            @Override
            public void onSuccess(JSONObject data, int code, String msg) {
                BikeUserInfo info = JsonUtil.jsonStringToObject(data.toString(), BikeHomeData.class).getData();
                // Skips the update if the reply has no Data or the fragment's view is already gone
                // when the reply arrives.
                if (info == null || getView() == null) {
                    return;
                }
                bike_balance = info.getBike_balance();
                mBalance.setText(String.valueOf(bike_balance));
                // A positive deposit is shown with the yuan suffix, and zero or a negative value
                // shows the unpaid label.
                mDeposit.setText(info.getBike_deposit() > 0 ? info.getBike_deposit() + "元" : "未交");
            }

            @Override
            public void onFailure(JSONObject data, int code, String msg) {
            }

            @Override
            public void onError() {
            }
        });
    }
}
