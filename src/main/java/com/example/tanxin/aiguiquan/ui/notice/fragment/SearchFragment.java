/*
 * Keeps the full region list in datas and the current matches in results. bindDatas replaces the
 * source list and re-runs the last query; bindQueryText rebuilds results and refreshes the list.
 * Either may run before onCreateView: results are still filled, and the adapter shows them when it
 * is created because it reads results directly. Tapping a row hands that region to choose.
 */
package com.example.tanxin.aiguiquan.ui.notice.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.tanxin.aiguiquan.R;
import com.example.tanxin.aiguiquan.data.AllProvinceModel;
import com.example.tanxin.aiguiquan.data.MessageEvent;
import com.example.tanxin.aiguiquan.util.PreferencesUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 地区选择页的搜索结果: 名称包含输入的字, 或拼音以输入开头; 点一个地区与列表里点选相同
 * (保存 cityname/cityid, 发 MessageEvent, 关闭页面)
 */
public class SearchFragment extends Fragment {

    private final List<AllProvinceModel.DataBean> datas = new ArrayList<>();
    private final List<AllProvinceModel.DataBean> results = new ArrayList<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;
    private TextView tvNoResult;
    /**
     * Holds the last trimmed query. It starts empty, so bindDatas before any typing yields no
     * results.
     */
    private String queryText = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_city, container, false);
        tvNoResult = view.findViewById(R.id.tv_no_result);
        RecyclerView recyclerView = view.findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter reads results directly. Any change to that list must be followed by a notify
        // call, as bindQueryText does.
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // The row view is the inflated item_city root, later cast to TextView in
                // onBindViewHolder.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
                // Declared final so the click listener captures the region bound to this row now.
                // A rebind replaces the listener with one for the new region.
                final AllProvinceModel.DataBean entity = results.get(position);
                ((TextView) holder.itemView).setText(entity.getZhName());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        choose(entity);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return results.size();
            }
        };
        recyclerView.setAdapter(adapter);
        return view;
    }

    public void bindDatas(List<AllProvinceModel.DataBean> list) {
        datas.clear();
        datas.addAll(list);
        // Re-runs the stored query so results follow the new list without the caller sending the
        // text again.
        bindQueryText(queryText);
    }

    public void bindQueryText(String text) {
        // Null becomes an empty query and surrounding spaces are dropped, so "  bei " filters the
        // same as "bei".
        queryText = text == null ? "" : text.trim();
        results.clear();
        // Locale.ROOT keeps lower-casing independent of the device language. Pinyin is compared
        // with this lower-case form; zhName uses the trimmed text as typed.
        String lower = queryText.toLowerCase(Locale.ROOT);
        for (AllProvinceModel.DataBean bean : datas) {
            // An empty query matches nothing, so clearing the box empties the list instead of
            // listing every region.
            if (lower.isEmpty()) {
                continue;
            }
            // For example, "Be" becomes "be" and matches any pinyin starting with "be",
            // case-sensitively on the stored pinyin, while a Chinese character matches any zhName
            // containing it. A null pinyin is skipped; a null zhName would throw.
            if (bean.getZhName().contains(queryText) || (bean.getPinyin() != null && bean.getPinyin().startsWith(lower))) {
                results.add(bean);
            }
        }
        // Skipped before onCreateView, when neither the adapter nor tvNoResult exists yet.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            // The no-result hint appears only when a non-empty query found nothing.
            tvNoResult.setVisibility(results.isEmpty() && !lower.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Called only from a row click, while the fragment is attached, so getActivity() is set here.
     */
    private void choose(AllProvinceModel.DataBean entity) {
        PreferencesUtil.putString(getActivity(), "AiGuiQuan", "cityname", entity.getZhName());
        // Concatenating with "" turns the numeric regionId into the string form the preference
        // stores.
        PreferencesUtil.putString(getActivity(), "AiGuiQuan", "cityid", entity.getRegionId() + "");
        EventBus.getDefault().post(new MessageEvent(entity.getZhName(), entity.getRegionId()));
        // Finishing the host activity also tears down this fragment, so nothing should follow this
        // call.
        getActivity().finish();
    }
}
