/*
 * Shows a PDF from a URL passed in the hosting activity's intent extra "url". After the view is
 * set up, a RemotePDFViewPager is created through CoreApp's runOnUiTread, and the pager reports
 * back through the listener. On success the listener builds a PDFPagerAdapter from the file name
 * taken from the URL, sets it on the pager and only then adds the pager to the root layout.
 * onDestroyView closes the adapter if one was created.
 */
package com.alvebex.park.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alvebex.core.CoreApp;
import com.alvebex.core.Log;
import com.alvebex.core.fragment.BaseFragment;
import com.alvebex.park.tj.R;

import es.voghdev.pdfviewpager.library.RemotePDFViewPager;
import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter;
import es.voghdev.pdfviewpager.library.remote.DownloadFile;
import es.voghdev.pdfviewpager.library.util.FileUtil;

public class RemotePdfViewFragment extends BaseFragment {
    private String url;
    private RemotePDFViewPager remotePDFViewPager;
    private PDFPagerAdapter adapter;
    private ConstraintLayout root;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState, R.layout.fragment_pdf_view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if ( null!=adapter ) {
            adapter.close();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 加载 url 地址的 PDF 文件
        url = getActivity().getIntent().getStringExtra("url");
        $.id(R.id.iv_back).clicked(onClickListener);
        $.id(R.id.tv_title).text("发票详情");
        root = (ConstraintLayout)$.id(R.id.remote_pdf_root).getView();
        CoreApp.getInstance().runOnUiTread(new Runnable() {
            @Override
            public void run() {
                remotePDFViewPager = new RemotePDFViewPager(getActivity(), url, listener);
            }
        }, 300);
    }

    public void updateLayout() {
        // The pager is added to the layout only after a successful download, so it never appears
        // without an adapter.
        root.addView(remotePDFViewPager, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            getActivity().finish();
        }
    };
    private DownloadFile.Listener listener = new DownloadFile.Listener() {

        @Override
        public void onSuccess(String url, String destinationPath) {
            // Ignores a download that finishes after the fragment is detached or its view is
            // destroyed.
            if (null == getActivity() || null == getView()) {
                return;
            }
            // The adapter is opened by the file name taken from the URL, not by destinationPath.
            adapter = new PDFPagerAdapter(getActivity(), FileUtil.extractFileNameFromURL(url));
            remotePDFViewPager.setAdapter(adapter);
            updateLayout();
        }

        @Override
        public void onFailure(Exception e) {
            // A failure is only logged; the screen stays without a pager.
            Log.e("PdfViewFragment.onFailure error", e);
        }

        @Override
        public void onProgressUpdate(int progress, int total) {
        }
    };
}
