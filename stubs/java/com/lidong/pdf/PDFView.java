// Stand-in for lidong's PDFView, which isn't served here: it downloads the file into the cache,
// reports the page count and then one page at a time to the listeners (pages numbered from 1; a tap
// on the right half shows the next page, on the left half the previous one). Android's PdfRenderer
// draws the pages where it can; where it can't, the pages are counted in the file and shown blank.
package com.lidong.pdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.pdf.PdfRenderer;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.lidong.pdf.listener.OnDrawListener;
import com.lidong.pdf.listener.OnLoadCompleteListener;
import com.lidong.pdf.listener.OnPageChangeListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class PDFView extends View {
    //页面对象 "/Type /Page"（不含 "/Pages"）
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private OnPageChangeListener onPageChangeListener;
    private OnDrawListener onDrawListener;
    private PdfRenderer renderer;
    private int pageCount;
    private int currentPage;
    private Bitmap pageBitmap;
    //当前页的尺寸（点），不知道时按 A4
    private float pageWidth = 595;
    private float pageHeight = 842;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void fileFromLocalStorage(OnPageChangeListener onPageChangeListener, final OnLoadCompleteListener onLoadCompleteListener,
                                     OnDrawListener onDrawListener, final String fileUrl, String fileName) {
        this.onPageChangeListener = onPageChangeListener;
        this.onDrawListener = onDrawListener;
        final File file = new File(getContext().getCacheDir(), fileName);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    download(fileUrl, file);
                    final int counted = countPages(file);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            open(file, counted, onLoadCompleteListener);
                        }
                    });
                } catch (IOException e) {
                    Log.e("PDFView", "下载失败：" + fileUrl, e);
                }
            }
        }).start();
    }

    private static void download(String url, File file) throws IOException {
        Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
        try {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            InputStream in = response.body().byteStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            response.close();
        }
    }

    private static int countPages(File file) throws IOException {
        Matcher matcher = PAGE.matcher(new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1));
        int count = 0;
        while (matcher.find()) {
            count++;
        }
        return count;
    }

    private void open(File file, int counted, OnLoadCompleteListener onLoadCompleteListener) {
        try {
            renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY));
            pageCount = renderer.getPageCount();
        } catch (Throwable t) {
            Log.e("PDFView", "PdfRenderer 不可用：" + t);
        }
        if (pageCount <= 0) {
            closeRenderer();
            pageCount = counted;
        }
        if (pageCount <= 0) {
            Log.e("PDFView", "不是可读的 pdf：" + file);
            return;
        }
        if (onLoadCompleteListener != null) {
            onLoadCompleteListener.loadComplete(pageCount);
        }
        showPage(0);
    }

    private void showPage(int page) {
        currentPage = page;
        pageBitmap = null;
        if (renderer != null) {
            try {
                PdfRenderer.Page p = renderer.openPage(page);
                pageWidth = p.getWidth();
                pageHeight = p.getHeight();
                int width = getWidth() > 0 ? getWidth() : (int) pageWidth;
                Bitmap bitmap = Bitmap.createBitmap(width, (int) (width * pageHeight / pageWidth), Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.WHITE);
                p.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                p.close();
                pageBitmap = bitmap;
            } catch (Throwable t) {
                Log.e("PDFView", "第 " + (page + 1) + " 页绘制失败：" + t);
            }
        }
        if (onPageChangeListener != null) {
            onPageChangeListener.onPageChanged(page + 1, pageCount);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pageCount <= 0) {
            return;
        }
        float height = getWidth() * pageHeight / pageWidth;
        RectF page = new RectF(0, 0, getWidth(), height);
        if (pageBitmap != null) {
            canvas.drawBitmap(pageBitmap, null, page, paint);
        } else {
            //没有 PdfRenderer 时画一张空白页，标上页码
            paint.setColor(Color.WHITE);
            canvas.drawRect(page, paint);
            paint.setColor(Color.GRAY);
            paint.setTextSize(16 * getResources().getDisplayMetrics().density);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText((currentPage + 1) + " / " + pageCount, page.centerX(), page.centerY(), paint);
        }
        if (onDrawListener != null) {
            onDrawListener.onLayerDrawn(canvas, getWidth(), height, currentPage + 1);
        }
    }

    /**
     * Pages turn only when a tap is released, by which half of the view it lands in, and there is
     * no swiping or zooming; the library's view pages by swipe and zooms.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && pageCount > 0) {
            int page = event.getX() > getWidth() / 2f ? currentPage + 1 : currentPage - 1;
            if (page >= 0 && page < pageCount) {
                showPage(page);
            }
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        closeRenderer();
    }

    private void closeRenderer() {
        if (renderer != null) {
            try {
                renderer.close();
            } catch (Throwable t) {
                Log.e("PDFView", "关闭失败：" + t);
            }
            renderer = null;
        }
    }
}
