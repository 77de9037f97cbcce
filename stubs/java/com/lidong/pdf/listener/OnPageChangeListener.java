// Stand-in for lidong's PDFView listener, which isn't served here: called when another page is shown.
package com.lidong.pdf.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
