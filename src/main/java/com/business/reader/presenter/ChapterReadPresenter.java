/*
 * Turns a chapter's text file into paged content for the reader. readBook checks for an attached
 * view, then downloadChapter either uses the file already cached under the book's folder or
 * downloads it first. parseChapter reads the file on an io thread, splits it into rows and pages
 * sized by BookReadConfig, and on the main thread inserts the result into the BookReadBean's
 * chapter list. The view learns the outcome only through showReadState(success, pullNextChapter).
 * Subscriptions collect in a CompositeDisposable that both the stream callbacks and detachView
 * dispose and null out.
 */
package com.business.reader.presenter;

import com.business.reader.analytics.ReaderLog;
import com.business.reader.bean.BookChapterDetailBean;
import com.business.reader.bean.BookReadBean;
import com.business.reader.bean.BookReadChapterBean;
import com.business.reader.bean.BookReadPageBean;
import com.business.reader.contract.ReadContract;
import com.business.reader.ui.activity.BookReadConfig;
import com.business.reader.utils.FileCacheUtils;
import com.business.reader.utils.FileDownloader;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class ChapterReadPresenter implements ReadContract.Presenter {

    private ReadContract.View view;
    /**
     * Created lazily in onSubscribe; it is disposed and set to null when a parse ends or the view
     * detaches, so the next parse creates a new one.
     */
    private CompositeDisposable disposables;

    @Override
    public void readBook(final BookReadBean bookRead, final BookChapterDetailBean chapter, final boolean pullNextChapter) {
        // Without a view there is nothing to report to, so neither a download nor a parse is
        // started.
        if (view == null) {
            return;
        }

        downloadChapter(bookRead, chapter, pullNextChapter);
    }

    @Override
    public void attachView(ReadContract.View view) {
        this.view = view;
    }

    @Override
    public void detachView() {
        this.view = null;
        // Clearing the view and disposing the parse subscription together keep a late download or
        // parse result from reaching a detached view.
        this.disposeSubscriptions();
    }

    private void disposeSubscriptions() {
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
    }

    private void downloadChapter(final BookReadBean bookRead, final BookChapterDetailBean chapter, final boolean pullNextChapter) {
        if ((bookRead == null) || (chapter == null)) {
            view.showReadState(false, pullNextChapter);
            return;
        }

        // The cache key is the chapter URL inside a per-book folder; when the file already exists,
        // the network is skipped entirely.
        File file = FileCacheUtils.getInternalFile(chapter.getUrl(), bookFolderName(bookRead.book));
        if (file.exists()) {
            parseChapter(bookRead, chapter, file, pullNextChapter);
            return;
        }

        FileDownloader.download(chapter.getUrl(), bookFolderName(bookRead.book), new FileDownloader.DownloadCallback() {
            @Override
            public void onResult(boolean isSuccess) {
                ReaderLog.debugWithTag("BookRead", "downLoadChapter=" + isSuccess);
                if (isSuccess) {
                    // A null file tells parseChapter to look up the cached file again with the
                    // same URL and folder.
                    parseChapter(bookRead, chapter, null, pullNextChapter);
                } else {
                    if (view != null) {
                        view.showReadState(false, pullNextChapter);
                    }
                }
            }
        });
    }

    /**
     * Downloads and lookups must build the same folder name, a fixed prefix followed by the book
     * id, or a downloaded file would not be found again.
     */
    private String bookFolderName(long bookId) {
        return "zhiyue_" + bookId;
    }

    /**
     * Reads the text file inside Observable.create, which subscribeOn runs on an io thread, and
     * delivers the built chapter on the main thread. An IOException thrown while reading becomes
     * onError, which reports a failed read to the view.
     */
    private void parseChapter(final BookReadBean bookRead, final BookChapterDetailBean chapter, final File fileCache, final boolean pullNextChapter) {
        Observable.create(new ObservableOnSubscribe<BookReadChapterBean>() {
            @Override
            public void subscribe(ObservableEmitter<BookReadChapterBean> emitter) throws IOException {
                if (bookRead == null || chapter == null) {
                    emitter.onError(new Throwable());
                    return;
                }

                File textFile;
                if (fileCache != null) {
                    textFile = fileCache;
                } else {
                    textFile = FileCacheUtils.getInternalFile(chapter.getUrl(), bookFolderName(bookRead.book));
                }

                if (!textFile.exists()) {
                    emitter.onError(new Throwable());
                    return;
                }

                // When the user picked a chapter directly, the chapters already loaded are
                // cleared, so the list ends up holding only the new one once onNext adds it.
                if (bookRead.isSelChapter) {
                    bookRead.chapters.clear();
                }

                BookReadChapterBean bookReadChapterBean = new BookReadChapterBean();
                bookReadChapterBean.chapter = chapter.getId();
                bookReadChapterBean.title = chapter.getName();
                // Progress is the chapter id divided by the chapter count, e.g. chapter 5 of 10
                // gives 0.5; a count of zero would divide by zero, so progress is forced to 0
                // instead.
                if (bookRead.chapterCount == 0) {
                    bookReadChapterBean.progress = 0f;
                } else {
                    bookReadChapterBean.progress = (1.0f * (bookReadChapterBean.chapter) / bookRead.chapterCount);
                }

                String charset = detectCharset(textFile);
                int page = 0;
                BookReadPageBean bookReadPageBean = new BookReadPageBean();
                // The text is decoded with the charset guessed from the file's bytes, which is GBK
                // unless UTF-8 is detected.
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(textFile), charset));
                int rowSize = BookReadConfig.getInstance().getCharsPerRow();
                int rowCount = BookReadConfig.getInstance().getRowCount();
                int curCount = 0;
                while (bookRead != null) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    } else {
                        // All whitespace is removed, so lines holding only whitespace are skipped
                        // and kept text also loses its inner spaces.
                        String lineSpace = readLine.replaceAll("\\s", "");
                        if (lineSpace.equals("")) {
                            continue;
                        } else {
                            // Each paragraph gets a two-space indent, and the spaces and any
                            // printable ASCII become full-width characters before the paragraph is
                            // cut into rows.
                            readLine = toFullWidth("  " + lineSpace);
                            ReaderLog.debugWithTag("BookRead", "readLine=" + readLine);
                            // split the paragraph into rows of rowSize characters, rowCount rows per page
                            while (true) {
                                int readLineSize = readLine.length();
                                if (readLineSize <= 0) {
                                    break;
                                }
                                ReaderLog.debugWithTag("BookRead", "readLineSize=" + readLineSize + "  rowSize=" + rowSize);
                                // Example with rowSize 20: a 45-character paragraph yields rows of
                                // 20, 20 and 5 characters, each ending in a newline and each
                                // counted in curCount.
                                if (readLineSize > rowSize) {
                                    String rowLine = readLine.substring(0, rowSize) + "\n";
                                    ReaderLog.debugWithTag("BookRead", "rowLine=" + rowLine);
                                    bookReadPageBean.lines.add(rowLine);
                                    readLine = readLine.substring(rowSize);
                                    curCount += 1;
                                } else {
                                    String rowLine = readLine + "\n";
                                    ReaderLog.debugWithTag("BookRead", "rowLine=" + rowLine);
                                    bookReadPageBean.lines.add(rowLine);
                                    readLine = "";
                                    curCount += 1;
                                }
                                ReaderLog.debugWithTag("BookRead", "curCount=" + curCount + " rowCount=" + rowCount);
                                // A page closes as soon as rowCount rows have collected, even in
                                // the middle of a paragraph; with rowCount 3 the 45-character
                                // paragraph above fills exactly one page and the next paragraph
                                // starts page 1.
                                if (curCount == rowCount) {
                                    bookReadPageBean.rowSize = rowSize;
                                    bookReadPageBean.rowCount = rowCount;
                                    bookReadPageBean.page = page;
                                    bookReadChapterBean.pages.add(bookReadPageBean);
                                    curCount = 0;
                                    page += 1;
                                    bookReadPageBean = new BookReadPageBean();
                                }
                            }
                        }
                    }
                }

                // Leftover rows form a shorter last page; a file with no non-blank lines yields no
                // pages at all.
                if (curCount > 0) {
                    bookReadPageBean.rowSize = rowSize;
                    bookReadPageBean.rowCount = rowCount;
                    bookReadPageBean.page = page;
                    bookReadChapterBean.pages.add(bookReadPageBean);
                }

                bookReadChapterBean.pageCount = bookReadChapterBean.pages.size();
                for (BookReadPageBean bean : bookReadChapterBean.pages) {
                    // Page progress is the page index divided by the page count, so with 4 pages
                    // the values are 0, 0.25, 0.5 and 0.75, and the last page stays below 1.
                    bean.progress = 1.0f * bean.page / bookReadChapterBean.pageCount;
                    ReaderLog.debugWithTag("BookRead", "bean=" + bean);
                }
                bufferedReader.close();

                emitter.onNext(bookReadChapterBean);
                emitter.onComplete();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<BookReadChapterBean>() {
            @Override
            public void onNext(BookReadChapterBean bookReadChapterBean) {
                ReaderLog.debugWithTag("downloadSuccess", "bookReadChapterBean=" + bookReadChapterBean);
                if (bookRead != null) {
                    bookRead.formatId = bookReadChapterBean.chapter;
                    // A previous chapter is placed first, ahead of the chapters already loaded;
                    // any other chapter is appended at the end.
                    if (bookRead.isPreChapter) {
                        List<BookReadChapterBean> oldNext = bookRead.chapters;
                        bookRead.chapters = new ArrayList<>();
                        bookRead.chapters.add(bookReadChapterBean);
                        bookRead.chapters.addAll(oldNext);
                    } else {
                        bookRead.chapters.add(bookReadChapterBean);
                    }
                }
            }

            @Override
            public void onComplete() {
                // The stream has ended, so its container is disposed and dropped before the view
                // is told whether the read succeeded.
                if (disposables != null) {
                    disposables.dispose();
                    disposables = null;
                }
                if (view != null) {
                    view.showReadState(true, pullNextChapter);
                }
            }

            @Override
            public void onError(Throwable e) {
                if (disposables != null) {
                    disposables.dispose();
                    disposables = null;
                }
                if (view != null) {
                    view.showReadState(false, pullNextChapter);
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
                // Every subscription is added here, so detachView can cancel a parse that is still
                // running.
                if (disposables == null) {
                    disposables = new CompositeDisposable();
                }
                disposables.add(d);
            }
        });
    }

    /**
     * Maps a space to U+3000 and each character from '!' to '~' to its full-width form by adding
     * 65248 (0xFEE0), e.g. 'A' (65) becomes 65313 (U+FF21); all other characters are left
     * unchanged.
     */
    private String toFullWidth(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == ' ') {
                chars[i] = (char) 12288;
            } else if ((chars[i] > ' ') && (chars[i] < 127)) {
                chars[i] += 65248;
            }
        }

        return new String(chars);
    }

    /**
     * Guesses the file's encoding and returns GBK unless the bytes look like UTF-8. A UTF-8 byte
     * order mark decides at once; otherwise bytes are scanned until one of them settles the
     * question or ends the scan. An empty file returns GBK, and a read failure is printed and
     * returns whatever guess had been reached.
     */
    public String detectCharset(File f) {
        String charset = "GBK";
        byte[] first3Bytes = new byte[3];
        try (BufferedInputStream bis = new BufferedInputStream(new FileInputStream(f))) {
            boolean checked = false;
            bis.mark(0);
            int read = bis.read(first3Bytes, 0, 3);
            if (read == -1) {
                return charset;
            } else if ((first3Bytes[0] == (byte) 0xEF) && (first3Bytes[1] == (byte) 0xBB) && (first3Bytes[2] == (byte) 0xBF)) {
                charset = "UTF-8";
                checked = true;
            }

            bis.mark(0);
            if (!checked) {
                // Bytes below 0x80 are passed over; a byte of 0xF0 or more, or a lone 0x80–0xBF
                // byte, stops the scan and keeps GBK.
                while ((read = bis.read()) != -1) {
                    if (read >= 0xF0) {
                        break;
                    }

                    if (0x80 <= read && read <= 0xBF) {
                        break;
                    }

                    if (0xC0 <= read && read <= 0xDF) {
                        read = bis.read();
                        if (0x80 <= read && read <= 0xBF) {// 双字节 (0xC0 - 0xDF)
                            // (0x80 - 0xBF),也可能在GB编码内
                        } else {
                            break;
                        }
                    } else if (0xE0 <= read && read <= 0xEF) {// 也有可能出错，但是几率较小
                        // The first E0–EF lead byte followed by two 0x80–0xBF bytes settles on
                        // UTF-8, e.g. EF BC 81; a broken sequence stops the scan and leaves GBK.
                        read = bis.read();
                        if (0x80 <= read && read <= 0xBF) {
                            read = bis.read();
                            if (0x80 <= read && read <= 0xBF) {
                                charset = "UTF-8";
                                break;
                            } else {
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return charset;
    }

    /*全角转半角*/
    private char toHalfWidth(char c) {
        if ((c > 65280) && (c < 65375)) {
            c -= 65248;
        }
        return c;
    }

    private boolean isChinese(char c) {
        return ('\u4e00' <= c && c < '\u9fa5');
    }
}
