/*
 * Displays the PDF whose URL comes in the "pdf" intent extra, under a fixed title. onCreate takes
 * the URL's last path segment as the file name, and initView finds the title and the PDFView.
 * initPdf then hands the URL and name to the view, passing this activity as its draw,
 * load-complete and page-change listener; all three callbacks are empty. Page start and end are
 * reported to the analytics agent.
 */
package com.zaltaren.mobile.ui.investment;

import android.graphics.Canvas;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import cn.soltafen.dc.deviceagent.MobclickAgent;

import com.lidong.pdf.PDFView;
import com.lidong.pdf.listener.OnDrawListener;
import com.lidong.pdf.listener.OnLoadCompleteListener;
import com.lidong.pdf.listener.OnPageChangeListener;
import com.zaltaren.mobile.BaseActivity;
import com.zaltaren.mobile.R;

//展示pdf的activity
public class PdfActivity extends BaseActivity implements OnDrawListener, OnLoadCompleteListener, OnPageChangeListener {

    private PDFView pdfView;  //阅读pdf的主体：view
    private String pdf;     //pdf的url地址
    private String pdfName;  //pdf的名称

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf);

        pdf = getIntent().getStringExtra("pdf");

        // Example: "a/docs/agreement.pdf" splits into ["a", "docs", "agreement.pdf"], and the last
        // element becomes pdfName.
        String arr[] = pdf.split("/"); //把url以“/”进行分割

        pdfName = arr[arr.length - 1];
        initView();
        initPdf();
    }

    @Override
    protected void initView() {
        super.initView();
        TextView title_text = (TextView) findViewById(R.id.title_text);
        title_text.setText("服务协议");


        pdfView = (PDFView) findViewById(R.id.pdfView_pdf);
    }

    //初始化pdf
    private void initPdf() {
        // initView must run first, because this call uses the pdfView it finds.
        pdfView.fileFromLocalStorage(this, this, this, pdf, pdfName);
    }

    @Override
    public void loadComplete(int pages) {

    }

    @Override
    public void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {

    }

    @Override
    public void onPageChanged(int page, int pageCount) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The start and end calls build the same page name from the class name, so they match.
        MobclickAgent.onPageStart(PdfActivity.this, getLocalClassName() + "(服务协议)");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(PdfActivity.this, getLocalClassName() + "(服务协议)");
    }
}
