/*
 * Entry point for image loading. The first call builds a process-wide singleton from the
 * application context, picks a LoadWorker through ManifestParser and registers it with the shared
 * WorkerManager, together with a target adapter manager built from the worker's target class.
 * Later calls reuse that setup. with() makes a Loader per context, and memory() and disk()
 * delegate to LoadOption.
 */
package com.velsavan.android.monet.wrapper;

import android.content.Context;
import android.widget.ImageView;

import com.nd.sdp.imapp.fix.Hack;
import com.velsavan.android.monet.core.LoadContext;
import com.velsavan.android.monet.core.LoadWorker;
import com.velsavan.android.monet.core.MonetLogger;
import com.velsavan.android.monet.core.WorkerManager;
import com.velsavan.android.monet.core.key.IKeyGenerator;
import com.velsavan.android.monet.core.target.LoadTargetAdapterManager;

public class Monet {

    private static volatile Monet sMonet;

    private Context mContext;
    private LoadOption mLoadOption;


    private Monet(Context context) {
        mContext = context;
        mLoadOption = new LoadOption();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Double-checked locking on the volatile field makes the setup, including the manifest scan,
     * run once even when several threads call first.
     */
    public static Monet get(Context ctx) {
        if (sMonet == null) {
            synchronized (Monet.class) {
                if (sMonet == null) {
                    Context appCtx = ctx.getApplicationContext();
                    MonetLogger.confAppDebug(appCtx);
                    LoadWorker worker = new ManifestParser(appCtx).parse();
                    // When the manifest names no worker, nothing is registered, so setKeyGenerator
                    // and clear, which reach the worker through WorkerManager, rely on one having
                    // been found.
                    if (worker != null) {
                        WorkerManager.getInstance().setLoadWorker(worker);
                        LoadTargetAdapterManager loadTargetAdapterManager = new LoadTargetAdapterManager(appCtx, worker.getTargetClass());
                        WorkerManager.getInstance().setTargetAdapterManager(loadTargetAdapterManager);
                    }
                    sMonet = new Monet(appCtx);
                }
            }
        }
        return sMonet;
    }

    public void setKeyGenerator(IKeyGenerator generator) {
        WorkerManager.getInstance().getLoadWorker().setKeyGenerator(generator);
    }

    public static Loader with(Context ctx) {
        return get(ctx).createLoader(ctx);
    }

    private Loader createLoader(Context ctx) {
        return new Loader(new LoadContext(ctx));
    }

    public MemoryKeeper memory() {
        return mLoadOption.getMemoryKeeper(mContext);
    }

    public DiskKeeper disk() {
        return mLoadOption.getDiskKeeper(mContext);
    }

    public void clear(ImageView imageView) {
        if (imageView != null) {
            WorkerManager.getInstance().getLoadWorker().clear(imageView);
        }
    }
}
