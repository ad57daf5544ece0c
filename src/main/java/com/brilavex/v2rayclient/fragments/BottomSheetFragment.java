/*
 * Bottom sheet dialog that lists the stored VMess configs and relays a tapped config to the
 * registered ClickEvent. Once the view exists, it reads the configs from AngConfigManager and
 * hands them to a ServerListAdapter, with itself as that adapter's listener. It forwards each tap
 * unchanged. setClickEventListener must run before any tap, because the forward has no null check.
 */
package com.brilavex.v2rayclient.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brilavex.v2rayclient.R;
import com.brilavex.v2rayclient.adapter.ServerListAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.v2ray.ang.dto.AngConfig;
import com.v2ray.ang.util.AngConfigManager;

import java.util.ArrayList;

public class BottomSheetFragment extends BottomSheetDialogFragment implements ServerListAdapter.ClickListener {
    private ClickEvent clickEvent;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager layoutManager;
    private ArrayList<AngConfig.VmessBean> myDataset;

    /**
     * Empty public constructor, which Android needs to recreate the fragment.
     */
    public BottomSheetFragment(){

    }
    public void setClickEventListener(BottomSheetFragment.ClickEvent clickEvent){
        this.clickEvent = clickEvent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NORMAL keeps the default dialog style, and only the theme is replaced.
        setStyle(STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bottom__sheet, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.my_recycler_view);
        // A fixed size lets RecyclerView skip re-measuring itself when the adapter contents
        // change.
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // The list is fetched once each time the view is created and passed to the adapter by
        // reference.
        myDataset = AngConfigManager.INSTANCE.getConfigs().getVmess();
        mAdapter = new ServerListAdapter(myDataset, this);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onClickPosition(AngConfig.VmessBean vmessBean, int position) {
        clickEvent.onclick(vmessBean, position);
    }

    public interface ClickEvent{
        public void onclick(AngConfig.VmessBean vmessBean, int position);
    }
}
