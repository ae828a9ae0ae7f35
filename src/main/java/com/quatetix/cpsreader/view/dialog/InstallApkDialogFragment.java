package com.quatetix.cpsreader.view.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quatetix.cpsreader.R;
import com.quatetix.cpsreader.model.bean.VersionBean;
import com.quatetix.cpsreader.utils.ToastUtils;
import com.quatetix.cpsreader.view.base.dialog.BaseDialogFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads the new APK into the cache directory while showing the progress, then hands it to the
 * system installer. A failed download is toasted and closes the dialog.
 */
public class InstallApkDialogFragment extends BaseDialogFragment {

    private static final String APK_NAME = "update.apk";

    private ProgressBar mProgressPb;
    private TextView mProgressTv;
    private Disposable mDisposable;

    /**
     * Only the download URL is kept, in the arguments, so it survives the fragment being
     * recreated.
     */
    public static InstallApkDialogFragment newInstance(VersionBean versionBean) {
        InstallApkDialogFragment dialog = new InstallApkDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("download_url", versionBean.getDownload_url());
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        // The download cannot be dismissed half way.
        setCancelable(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_install_apk;
    }

    /**
     * The default dialog window is kept.
     */
    @Override
    protected void setUp() {
    }

    @Override
    protected void initViews(View v) {
        mProgressPb = v.findViewById(R.id.pb_download);
        mProgressTv = v.findViewById(R.id.tv_progress);
        download(getArguments().getString("download_url"), new File(getActivity().getCacheDir(), APK_NAME));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The views are gone, so the download stops; a recreated dialog starts it again.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }

    /**
     * Emits the percentage done (when the length is known) and 100 at the end.
     */
    private void download(String url, File apkFile) {
        mDisposable = Observable.<Integer>create(emitter -> {
            Request request = new Request.Builder().url(url).build();
            try (Response response = new OkHttpClient().newCall(request).execute()) {
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code());
                }
                ResponseBody body = response.body();
                long total = body.contentLength();
                long done = 0;
                int lastPercent = -1;
                byte[] buffer = new byte[8192];
                int read;
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(apkFile)) {
                    while ((read = in.read(buffer)) != -1) {
                        if (emitter.isDisposed()) {
                            return;
                        }
                        out.write(buffer, 0, read);
                        done += read;
                        if (total > 0) {
                            int percent = (int) (done * 100 / total);
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                emitter.onNext(percent);
                            }
                        }
                    }
                }
            }
            emitter.onNext(100);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(percent -> {
                    mProgressPb.setProgress(percent);
                    mProgressTv.setText(percent + "%");
                }, throwable -> {
                    ToastUtils.showToast("下载失败：" + throwable.getMessage());
                    dismiss();
                }, () -> {
                    install(getActivity(), apkFile);
                    dismiss();
                });
    }

    /**
     * From Android 7 a file:// URI may not leave the app, so the file is shared through the
     * FileProvider declared in the manifest (authority: package name + ".fileprovider").
     */
    private void install(Context context, File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
