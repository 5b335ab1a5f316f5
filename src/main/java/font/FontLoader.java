/*
 * Loads typefaces from a font provider and caches each one in a 16-entry LRU cache keyed by
 * request id and style. loadFont does the actual work: cache check, provider query, folding of the
 * status into one result code, typeface build and cache store. getFontAsync answers from the cache
 * or queues its callback in pendingReplies under lock, so only the first request per key starts a
 * load and every queued callback gets that load's result. getFontSync either loads on the calling
 * thread or waits on the shared pool; it does not join or dedupe against pending async loads.
 */
package font;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Typeface;

import c0.ResultCallback;
import k.LruCache;
import k.SimpleArrayMap;
import v.FontBuilder;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

class FontLoader {
    /**
     * Used by getFontAsync when it is given a null executor, and by every timed getFontSync call.
     */
    private static final ExecutorService executor = TaskExecutors.createThreadPool("fonts-androidx", 10, 10000);
    /**
     * Guards every read and write of pendingReplies; the typeface cache is used outside it.
     */
    static final Object lock = new Object();
    /**
     * Filled only by loadFont after a successful build, so failures are never cached and are
     * retried on the next request.
     */
    static final LruCache<String, Typeface> typefaceCache = new LruCache(16);
    /**
     * Callbacks waiting on an in-flight async load, per cache key; a key exists from when the
     * first request queues itself until the load's completion handler removes it.
     */
    static final SimpleArrayMap<String, ArrayList<ResultCallback<FontResult>>> pendingReplies = new SimpleArrayMap<>();

    /**
     * Either a typeface with code 0 or a non-zero code with a null typeface, so isSuccess and a
     * non-null typeface agree.
     */
    static final class FontResult {
        final Typeface typeface;

        @SuppressLint({"WrongConstant"})
        boolean isSuccess() {
            return this.resultCode == 0;
        }

        final int resultCode;

        FontResult(@SuppressLint({"WrongConstant"}) int resultCode) {
            this.typeface = null;
            this.resultCode = resultCode;
        }

        @SuppressLint({"WrongConstant"})
        FontResult(Typeface typeface) {
            this.typeface = typeface;
            this.resultCode = 0;
        }
    }

    /**
     * For example, id "abc" with style 1 gives "abc-1"; both entry points build the key this way,
     * so they share cache entries.
     */
    private static String buildCacheKey(FontRequest fontRequest, int style) {
        return fontRequest.getId() + "-" + style;
    }

    // Folds the provider status and the per-font result codes into one result code.
    @SuppressLint({"WrongConstant"})
    private static int resultCodeOf(FontContract.FontFamilyResult fontFamilyResult) {
        // Status 1 maps to -2 and any other non-zero status to -3; status 0 with no fonts gives 1.
        int resultCode;
        if (fontFamilyResult.getStatusCode() != 0) {
            if (fontFamilyResult.getStatusCode() != 1) {
                resultCode = -3;
            } else {
                resultCode = -2;
            }
        } else {
            FontContract.FontEntry[] fonts = fontFamilyResult.getFonts();
            if (fonts != null && fonts.length != 0) {
                resultCode = 0;
                // The first entry with a non-zero code decides: a positive code is returned as is
                // and a negative one becomes -3, so codes {0, 2} give 2 and {0, -5} give -3.
                for (FontContract.FontEntry font : fonts) {
                    int entryCode = font.getResultCode();
                    if (entryCode != 0) {
                        if (entryCode >= 0) {
                            return entryCode;
                        }
                        return -3;
                    }
                }
            } else {
                resultCode = 1;
            }
        }
        return resultCode;
    }

    static FontResult loadFont(String cacheKey, Context context, FontRequest fontRequest, int style) {
        FontContract.FontFamilyResult fontFamilyResult;
        LruCache<String, Typeface> lruCache = typefaceCache;
        Typeface cached = lruCache.get(cacheKey);
        if (cached != null) {
            return new FontResult(cached);
        }
        try {
            fontFamilyResult = FontProvider.getFontFamilyResult(context, fontRequest, null);
        } catch (PackageManager.NameNotFoundException unused) {
            // A missing provider package yields -1 instead of an exception.
            return new FontResult(-1);
        }
        int resultCodeOf = resultCodeOf(fontFamilyResult);
        if (resultCodeOf != 0) {
            return new FontResult(resultCodeOf);
        }
        Typeface typeface = FontBuilder.buildTypeface(context, null, fontFamilyResult.getFonts(), style);
        if (typeface != null) {
            lruCache.put(cacheKey, typeface);
            return new FontResult(typeface);
        }
        // A null build result becomes -3 and nothing is cached.
        return new FontResult(-3);
    }

    /**
     * Returns the typeface only on a cache hit; otherwise it returns null and the result arrives
     * later through fontCallback.
     */
    static Typeface getFontAsync(final Context context, final FontRequest fontRequest, final int style, Executor executor2, final FontCallback fontCallback) {
        final String buildCacheKey = buildCacheKey(fontRequest, style);
        Typeface cached = typefaceCache.get(buildCacheKey);
        if (cached != null) {
            // On a hit the callback runs synchronously, before this method returns.
            fontCallback.onResult(new FontResult(cached));
            return cached;
        }
        ResultCallback<FontResult> replyCallback = new ResultCallback<FontResult>() {
            @Override
            public void accept(FontResult fontResult) {
                fontCallback.onResult(fontResult);
            }
        };
        synchronized (lock) {
            SimpleArrayMap<String, ArrayList<ResultCallback<FontResult>>> simpleArrayMap = pendingReplies;
            ArrayList<ResultCallback<FontResult>> arrayList = simpleArrayMap.get(buildCacheKey);
            // A load for this key is already running, so this request only joins its reply list
            // and starts no task.
            if (arrayList != null) {
                arrayList.add(replyCallback);
                return null;
            }
            ArrayList<ResultCallback<FontResult>> arrayList2 = new ArrayList<>();
            arrayList2.add(replyCallback);
            simpleArrayMap.put(buildCacheKey, arrayList2);
        }
        Callable<FontResult> loadTask = new Callable<FontResult>() {
            @Override
            public FontResult call() {
                return loadFont(buildCacheKey, context, fontRequest, style);
            }
        };
        if (executor2 == null) {
            executor2 = executor;
        }
        TaskExecutors.execute(executor2, loadTask, new ResultCallback<FontResult>() {
            @Override
            public void accept(FontResult fontResult) {
                ArrayList<ResultCallback<FontResult>> replies;
                // The key is removed under the lock before dispatch, so a request arriving after
                // this point starts a fresh load instead of joining a list that is about to be
                // discarded.
                synchronized (lock) {
                    SimpleArrayMap<String, ArrayList<ResultCallback<FontResult>>> simpleArrayMap = pendingReplies;
                    replies = simpleArrayMap.get(buildCacheKey);
                    if (replies == null) {
                        return;
                    }
                    simpleArrayMap.remove(buildCacheKey);
                }
                // Callbacks run outside the lock, so a callback that calls back into getFontAsync
                // cannot deadlock.
                for (int i = 0; i < replies.size(); i++) {
                    replies.get(i).accept(fontResult);
                }
            }
        });
        return null;
    }

    static Typeface getFontSync(final Context context, final FontRequest fontRequest, FontCallback fontCallback, final int style, int timeoutMillis) {
        final String buildCacheKey = buildCacheKey(fontRequest, style);
        Typeface cached = typefaceCache.get(buildCacheKey);
        if (cached != null) {
            fontCallback.onResult(new FontResult(cached));
            return cached;
        } else if (timeoutMillis == -1) {
            FontResult loadFont = loadFont(buildCacheKey, context, fontRequest, style);
            fontCallback.onResult(loadFont);
            return loadFont.typeface;
        } else {
            Callable<FontResult> loadTask = new Callable<FontResult>() {
                @Override
                public FontResult call() {
                    return loadFont(buildCacheKey, context, fontRequest, style);
                }
            };
            try {
                // What happens when the timeout expires is decided by submitAndWait; an interrupt
                // is reported below as a -3 result.
                FontResult fontResult = TaskExecutors.submitAndWait(executor, loadTask, timeoutMillis);
                fontCallback.onResult(fontResult);
                return fontResult.typeface;
            } catch (InterruptedException unused) {
                fontCallback.onResult(new FontResult(-3));
                return null;
            }
        }
    }
}
