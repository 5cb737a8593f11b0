/*
 * Runs a destination search screen that turns each edit of the search box into a place-suggestion
 * request and lists the returned tips. textWatcher sends every text change to doSearch, and
 * doSearch shows the history section again when the box is empty. Otherwise doSearch queries the
 * inputtips service with the latest location fix and hands the tips to the adapter. resetEmpty
 * then switches between the result label and a not-found message. Tapping a tip returns it to the
 * calling activity as the result and records its name in the search history, which
 * SpaceParkManager keeps and initRecnetly shows as chips.
 */
package com.alvebex.park.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.androidquery.AQuery;
import com.alvebex.core.CoreApp;
import com.alvebex.core.fragment.BaseFragment;
import com.alvebex.park.entity.TargetTips;
import com.alvebex.park.manager.LocationManager;
import com.alvebex.park.manager.SpaceParkManager;
import com.alvebex.park.tj.R;
import com.alvebex.park.view.FlowLayout;
import com.rxjava.rxlife.RxLife;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import rxhttp.wrapper.param.RxHttp;

import unnamed.AppConfig;
import unnamed.ActivityUtil;
import unnamed.CommonUtil;
import unnamed.JsonUtils;
import unnamed.TargetTipsAdapter;
import unnamed.ThrowableConsumer;

public class SearchTargetFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private TargetTipsAdapter adapter;
    /**
     * Last fix from the location callback, formatted as "longitude,latitude" and sent with every
     * tip request; it stays null until that callback first runs.
     */
    private String location;
    private EditText etSearch;
    private ConstraintLayout clRecently;
    private FlowLayout flRecently;

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    getActivity().finish();
                    break;
                case R.id.iv_clear:
                    clearRecently();
                    break;
            }
        }
    };
    /**
     * Copies a history chip's text into the search box, which fires textWatcher and so runs a
     * search for that term, then moves the cursor to the end and records the term in history
     * again.
     */
    private View.OnClickListener onRecentlyClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TextView textView = (TextView) v;
            $.id(etSearch).text(textView.getText().toString());
            etSearch.setSelection(textView.getText().toString().length());
            SpaceParkManager.getInstance().updateRecentlyData(textView.getText().toString());
        }
    };
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Every change, including text set from a history chip, searches with the whole current
        // contents of the box.
        @Override
        public void afterTextChanged(Editable s) {
            doSearch(s.toString());
        }
    };

    /**
     * Runs on the main thread for every edit, so several requests can be in flight at once; the
     * response handler drops any answer whose keywords no longer match the box.
     */
    private void doSearch(String keywords) {

        // Empty input means no request is sent: the history section comes back only if history is
        // non-empty, both labels hide, and the list is cleared.
        if (TextUtils.isEmpty(keywords)) {
            $.id(clRecently).visibility(SpaceParkManager.getInstance().getSearchRecentlyList().size() > 0 ? View.VISIBLE : View.GONE);
            $.id(R.id.tv_result).gone();
            $.id(R.id.tv_empty).gone();
            adapter.clear();
            return;
        }

        // RxLife.toMain delivers the response on the main thread and ties the subscription to the
        // activity's lifecycle; failures go to ThrowableConsumer and leave the list unchanged.
        RxHttp.get(AppConfig.amapServer + "/v3/assistant/inputtips")
                .add("key", AppConfig.getWebKeyAmap())
                .add("keywords", keywords)
                .add("location", location)
                .tag(String.class, "SearchTargetFragment.doSearch")
                .asString()
                .to(RxLife.toMain(getActivity()))
                .subscribe(response -> {
                    // Responses for text that is no longer in the input are ignored.
                    if (!keywords.equals(etSearch.getText().toString())) {
                        return;
                    }
                    JSONObject object = CommonUtil.logAndParseJson("SearchTargetFragment.doSearch body:", response, response);
                    // Only status 1 replaces the adapter contents; with any other status the
                    // previous list stays and resetEmpty still runs below.
                    if (object.optInt("status") == 1) {
                        JSONArray tips = object.optJSONArray("tips");
                        List<TargetTips> list = new ArrayList<>();
                        for (int i = 0; i < tips.length(); i++) {
                            String optString = tips.optString(i);
                            // Every bracket becomes a double quote before parsing, so an array
                            // value such as [] turns into the string "", which lets an empty
                            // location read as empty text and be skipped below.
                            String temp = optString.replaceAll("\\[", "\"").replaceAll("\\]", "\"");
                            TargetTips bean = JsonUtils.parseData(temp, TargetTips.class);
                            if (TextUtils.isEmpty(bean.getLocation())) {  //没有位置信息的提示不使用
                                continue;
                            }
                            list.add(bean);
                        }
                        // The keywords are passed along with the list, and the history section is
                        // hidden because results now fill the screen.
                        adapter.loadData(list, keywords);
                        $.id(clRecently).gone();
                    }
                    // Runs whatever the status, so the labels always follow the adapter's current
                    // item count.
                    resetEmpty();
                }, ThrowableConsumer.INSTANCE);
    }


    /**
     * Rebuilds the history chips from SpaceParkManager and binds the clear button only when there
     * is at least one entry; otherwise the section is hidden.
     */
    private void initRecnetly() {
        clRecently = (ConstraintLayout) $.id(R.id.cl_recently).getView();
        flRecently = (FlowLayout) $.id(R.id.fl_recently).getView();

        List<String> searchRecentlyList = SpaceParkManager.getInstance().getSearchRecentlyList();
        if (searchRecentlyList.size() > 0) {
            flRecently.removeAllViews();
            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
            // Walks the list from its last element down to index 0, so the chip for the last
            // stored entry is shown first.
            for (int i = searchRecentlyList.size() - 1; i >= 0; i--) {
                // clRecently is passed only so the chip gets layout params, with attachToRoot
                // false; the chip is then added to flRecently.
                TextView textView = (TextView) layoutInflater.inflate(R.layout.tv_recently_search, clRecently, false);
                textView.setText(searchRecentlyList.get(i));
                textView.setOnClickListener(onRecentlyClicked);
                flRecently.addView(textView);
            }
            $.id(clRecently).visible();
            $.id(R.id.iv_clear).clicked(onClickListener);
        } else {
            $.id(clRecently).gone();
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState, R.layout.fragment_search_target);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each location update overwrites the field, so a request made before the first fix is
        // sent with a null location.
        LocationManager.getInstance().startLocation(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                location = aMapLocation.getLongitude() + "," + aMapLocation.getLatitude();
            }
        });
        // etSearch has to be assigned before initRecnetly and initRecyclerView, because their
        // listeners read it.
        $.id(R.id.iv_back).clicked(onClickListener);
        $.id(R.id.tv_title).text("查找目的地");
        etSearch = $.id(R.id.et_search).getEditText();
        etSearch.addTextChangedListener(textWatcher);
        initRecnetly();
        initRecyclerView();


        // After a 500 ms delay the box is made focusable, takes focus and the soft keyboard is
        // toggled.
        etSearch.postDelayed(new Runnable() {
            @Override
            public void run() {
                etSearch.setFocusable(true);
                etSearch.setFocusableInTouchMode(true);
                etSearch.requestFocus();
                ActivityUtil.toggleInputMethod();
            }
        }, 500);
    }

    /**
     * Sets up the vertical tip list; tapping a tip ends the screen, and any scroll state change
     * hides the keyboard.
     */
    private void initRecyclerView() {
        recyclerView = (RecyclerView) $.id(R.id.rl_target).getView();

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        adapter = new TargetTipsAdapter();
        adapter.setOnItemClickListener(new TargetTipsAdapter.TargetTipsClickListener() {
            @Override
            public void onItemClicked(TargetTips targetTips) {

                CoreApp.getInstance().runOnUiTread(new Runnable() {
                         @Override
                         public void run() {
                              ActivityUtil.hideInputMethod(etSearch);
                         }
                });
                // The chosen tip is sent back under the extra key "targetTips" with RESULT_OK, and
                // it must be set before finish so the caller receives it.
                Intent intent = new Intent();
                intent.putExtra("targetTips", targetTips);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();

                // The name is recorded after finish is called, so it is saved even though the
                // screen is closing.
                SpaceParkManager.getInstance().updateRecentlyData(targetTips.getName());

            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                ActivityUtil.hideInputMethod(etSearch);

            }
        });


    }

    /**
     * With two tips the result label shows and the empty label hides; with none and the box
     * holding abc, the empty label shows the not-found sentence with abc inside the quotes.
     */
    private void resetEmpty() {
        if (adapter.getItemCount() > 0) {
            $.id(R.id.tv_result).visible();
            $.id(R.id.tv_empty).gone();
        } else {
            $.id(R.id.tv_result).gone();
            $.id(R.id.tv_empty).text(
                    CommonUtil.newStringBuilder("未找到与“").append(etSearch.getText().toString()).append("”相关的内容").toString()
            ).visible();
        }
    }

    /**
     * Hides the section at once instead of rebuilding the chips; initRecnetly shows it again only
     * when history has entries.
     */
    public void clearRecently() {
        // 清除全部历史记录
        SpaceParkManager.getInstance().clearRecently();
        $.id(clRecently).gone();
    }
}
