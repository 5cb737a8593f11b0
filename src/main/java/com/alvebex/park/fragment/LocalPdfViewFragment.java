/*
 * Displays a PDF that ships as an app asset. onViewCreated reads the title and asset file name
 * from the intent, resolves the target folder from AppConfig and calls copyAssetsOnSDCard. That
 * method copies the asset to pdfFolder/fileName on a worker thread. Only when the copy succeeds is
 * a PDFViewPager built from the copied file and added to the root layout; onDestroyView closes its
 * adapter if one was made.
 */
package com.alvebex.park.fragment;

import android.os.Bundle;
import android.os.Handler;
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

import es.voghdev.pdfviewpager.library.PDFViewPager;
import es.voghdev.pdfviewpager.library.adapter.BasePDFPagerAdapter;
import es.voghdev.pdfviewpager.library.asset.CopyAsset;
import es.voghdev.pdfviewpager.library.asset.CopyAssetThreadImpl;

import java.io.File;

import unnamed.AppConfig;
import unnamed.ToastUtils;

public class LocalPdfViewFragment extends BaseFragment {

    private String title;
    private String fileName;

    /**
     * Set in onViewCreated before the copy starts; both the copy destination and
     * getPdfPathOnSDCard are built from it together with fileName.
     */
    private File pdfFolder;
    /**
     * Stays null if the copy fails or has not finished yet, which is why onDestroyView checks it.
     */
    private PDFViewPager pdfViewPager;
    private ConstraintLayout root;

    private View.OnClickListener onClickListener =
            new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            };

    public void copyAssetsOnSDCard() {
        // new Handler() binds to the calling thread's looper; this method is called from
        // onViewCreated on the main thread, so the listener can add views to root.
        new CopyAssetThreadImpl(
                CoreApp.getInstance(),
                new Handler(),
                new CopyAsset.Listener() {
                    @Override
                    public void success(String destinationPath, String hashCalculated) {
                        // Rebuilds the path with getPdfPathOnSDCard instead of using
                        // destinationPath; both point at the same File the copy was given below.
                        pdfViewPager = new PDFViewPager(getActivity(), getPdfPathOnSDCard());
                        root.addView(pdfViewPager, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }

                    @Override
                    public void failure(Exception e) {
                        Log.e("LocalPdfViewFragment.failure error", e);
                        // On failure no pager is added, so the page shows no document, only the
                        // error message as a toast.
                        ToastUtils.showShort(getActivity(), e.getMessage());
                    }
                })
                .copy(fileName, new File(pdfFolder, fileName).getAbsolutePath());
    }

    public String getPdfPathOnSDCard() {
        return new File(pdfFolder, fileName).getAbsolutePath();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createView(inflater, container, savedInstanceState, R.layout.fragment_pdf_view);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (pdfViewPager != null) {
            BasePDFPagerAdapter adapter = (BasePDFPagerAdapter) pdfViewPager.getAdapter();
            // Releases the document held by the adapter when the view goes away.
            adapter.close();
        }
    }

    @Override
    public void onViewCreated(
            @NonNull View view,
            @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        title = getActivity().getIntent().getStringExtra("title");
        fileName = getActivity().getIntent().getStringExtra("fileName");

        $.id(R.id.iv_back).clicked(onClickListener);
        $.id(R.id.tv_title).text(title);

        root = (ConstraintLayout) $.id(R.id.remote_pdf_root).getView();
        pdfFolder = new File(AppConfig.getPdfDir());

        copyAssetsOnSDCard();
    }

}
