// Stand-in for lidong's PDFView listener, which isn't served here: called once the file is loaded.
package com.lidong.pdf.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
