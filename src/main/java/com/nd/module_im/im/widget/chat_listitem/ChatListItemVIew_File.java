/*
 * A chat list row for a file message. It inflates a send card and a receive card into the
 * inherited send and receive containers once, and for each message setData points a shared set of
 * widget fields at one of the two cards. setData then fills in the file name, size and icon. The
 * row assigns itself to the inherited download and upload display fields, so its show*Layout
 * callbacks set the state text, the progress bar and the container's click listener. Those
 * listeners pause, resume, start a download or open the file.
 */
package com.nd.module_im.im.widget.chat_listitem;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.sdp.dm.DownloadManager;
import com.nd.android.sdp.dm.pojo.IDownloadInfo;
import com.nd.android.sdp.module_file_explorer.utils.FileIconManager;
import com.nd.module_im.IMConst;
import com.nd.module_im.R;
import com.nd.module_im.chatfilelist.utils.FileInfoUtil;
import com.nd.module_im.common.utils.IMStringUtils;
import com.nd.module_im.common.utils.Util;
import com.nd.module_im.viewInterface.chat.chatListItem.IDownloadDisplay;
import com.nd.module_im.viewInterface.chat.chatListItem.IUploadDisplay;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;

import nd.sdp.android.im.sdk.im.file.ISDPFile;
import nd.sdp.android.im.sdk.im.message.IFileMessage;
import nd.sdp.android.im.sdk.im.message.ISDPMessage;

// 显示文件消息内容
public class ChatListItemVIew_File extends ChatListItemView implements IDownloadDisplay, IUploadDisplay {

    /**
     * Widgets of the receive card. They are found once in addView and kept for the life of the
     * row.
     */
    private ImageView	iv_receive_file_icon;	// 文件图片
    private TextView	tv_receive_file_name;	// 标题
    private TextView	tv_receive_file_size;	// 大小
    private TextView	tv_receive_file_state;
    private ProgressBar	pb_receive_file_progress;	// 进度

    private ImageView	iv_send_file_icon;	// 文件图片
    private TextView	tv_send_file_name;	// 标题
    private TextView	tv_send_file_size;	// 大小
    private TextView	tv_send_file_state;
    private ProgressBar	pb_send_file_progress;	// 进度

    /**
     * Widgets of whichever card the current message uses. They stay null until specifyWidget runs
     * with a non-null message, and the download callbacks and showProgress read them directly.
     */
    private ImageView ivFileIcon;
    private TextView tvFileName;
    private TextView tvFileSize;
    private TextView tvFileState;
    private ProgressBar pbFileProgress;
    private LinearLayout llParent;


    public ChatListItemVIew_File(Context context) {
        super(context);
        addView(context);

        // The row itself handles the inherited download and upload display roles, so its
        // show*Layout methods are the callbacks.
        downloadDisplay = this;
        uploadDisplay = this;
    }

    /**
     * Both cards are built up front, so a reused row only switches which card is active and never
     * inflates again.
     */
    private void addView(Context context) {
        // Receive
        RelativeLayout receiveRootView = (RelativeLayout) getLayoutInflater(context).inflate(R.layout.im_chat_list_item_file_receive, null);
        iv_receive_file_icon = (ImageView) receiveRootView.findViewById(R.id.iv_file_icon);
        tv_receive_file_name = (TextView) receiveRootView.findViewById(R.id.tv_file_name);
        tv_receive_file_size = (TextView) receiveRootView.findViewById(R.id.tv_file_size);
        tv_receive_file_state = (TextView) receiveRootView.findViewById(R.id.tv_file_state);
        pb_receive_file_progress = (ProgressBar)receiveRootView.findViewById(R.id.pb_file_progress);

        // Send
        RelativeLayout sendRootView = (RelativeLayout) getLayoutInflater(context).inflate(R.layout.im_chat_list_item_file_send, null);
        iv_send_file_icon = (ImageView) sendRootView.findViewById(R.id.iv_file_icon);
        tv_send_file_name = (TextView) sendRootView.findViewById(R.id.tv_file_name);
        tv_send_file_size = (TextView) sendRootView.findViewById(R.id.tv_file_size);
        tv_send_file_state = (TextView) sendRootView.findViewById(R.id.tv_file_state);
        pb_send_file_progress = (ProgressBar)sendRootView.findViewById(R.id.pb_file_progress);

        // The inherited progress indicators are hidden, and both containers become transparent
        // with no padding, so only the inflated file card is visible.
        mProgressSend.setVisibility(View.GONE);
        mProgressReceive.setVisibility(View.GONE);

        mProgressSend.setText("");
        mLSend.setBackgroundColor(getResources().getColor(R.color.im_chat_transparent));
        mLSend.setPadding(0, 0, 0, 0);
        mLReceive.setBackgroundColor(getResources().getColor(R.color.im_chat_transparent));
        mLReceive.setPadding(0, 0, 0, 0);

        mLSend.addView(sendRootView);
        mLReceive.addView(receiveRootView);
    }

    @Override
    public void setData(ISDPMessage message) {
        // The side is chosen first, so the fields written below and by later display callbacks
        // belong to this message's card rather than the previous message's card.
        specifyWidget(message);

        super.setData(message);

        try {

            // getSDPFile casts mMessage to IFileMessage. A message of another kind throws here,
            // and the catch below logs it.
            ISDPFile sdpFile = getSDPFile();
            if (sdpFile == null) {
                return;
            }

            String name = sdpFile.getName();
            // A null or empty name becomes "", so the name view never receives null.
            if (TextUtils.isEmpty(name)) {
                name = "";
            }

            String size = Util.getSize(sdpFile.getFilesize());

            // 显示文件大小
            tvFileSize.setText(size);

            // 显示文件名称
            tvFileName.setText(name);
            String localPath = sdpFile.getPath();//获取已下载文件的本地路径
            // A null path makes the File constructor throw. The catch then leaves the icon as it
            // was from an earlier message.
            File file = new File(localPath);
            String type = sdpFile.getMimeType();


            // The mime type is compared with the bare strings "jpg" and "png", ignoring case. For
            // example, "PNG" with no local copy loads a thumbnail from the remote URL at the
            // default thumbnail size, while "png" with the file present takes the else branch and
            // uses the local path.
            if (("jpg".equalsIgnoreCase(type) || "png".equalsIgnoreCase(type)) && !file.exists()) {//如果是图片文件，取得缩略图的地址显示
                localPath = IMStringUtils.getFullImageUrl(sdpFile.getUrl(), IMConst.DEFAULT_THUMB_SIZE);
                FileIconManager.INSTANCE.setFileIcon(getContext(),false, localPath, name, ivFileIcon, null, null);
            } else {//如果是其他文件，显示已下载文件
                FileIconManager.INSTANCE.setFileIcon(getContext(), true, localPath, null, ivFileIcon, null, null);
            }


        } catch (Exception e) {
            // Any failure is only logged. Text already set above stays in place.
            e.printStackTrace();
            Logger.w("ChatListItemVIew_File", "makeContent error : " + e.toString());
        }

    }

    private void specifyWidget(ISDPMessage sdpMessage) {
        if (sdpMessage == null) {
            return;
        }

        // Messages sent by the user use the send card and mLSend as the clickable parent, and all
        // other messages use the receive card and mLReceive. A null message returns early and
        // keeps the previous choice.
        if (sdpMessage.isFromSelf()) {
            ivFileIcon = iv_send_file_icon;
            tvFileName = tv_send_file_name;
            tvFileSize = tv_send_file_size;
            tvFileState = tv_send_file_state;
            pbFileProgress = pb_send_file_progress;
            llParent = mLSend;
        } else {
            ivFileIcon = iv_receive_file_icon;
            tvFileName = tv_receive_file_name;
            tvFileSize = tv_receive_file_size;
            tvFileState = tv_receive_file_state;
            pbFileProgress = pb_receive_file_progress;
            llParent = mLReceive;
        }


    }


    @Override
    public void setLongClickListener(OnLongClickListener listener) {
        // The same listener goes on both containers and on the row. Each container is tagged with
        // the row, so the listener can reach the row from whichever view was pressed.
        mLSend.setOnLongClickListener(listener);
        mLReceive.setOnLongClickListener(listener);
        mLSend.setTag(this);
        mLReceive.setTag(this);
        setOnLongClickListener(listener);
    }



    // 获取文件消息中的文件POJO
    @Override
    ISDPFile getSDPFile()
    {
        return ((IFileMessage)mMessage).getFile();
    }

    //上传成功
    @Override
    public void showUploadSuccessLayout(String url) {
        // The upload callbacks write to the send card fields directly, but they attach clicks
        // through llParent, which specifyWidget set.
        pb_send_file_progress.setProgress(0);
        mFailSend.setVisibility(View.GONE);
        tv_send_file_state.setVisibility(View.VISIBLE);
        tv_send_file_state.setText(R.string.im_chat_file_click_to_open);
        llParent.setOnClickListener(clickToOpen);
    }

    @Override
    public void showUploadFailLayout() {
        pb_send_file_progress.setProgress(0);
        mFailSend.setVisibility(View.VISIBLE);
        tv_send_file_state.setVisibility(View.VISIBLE);
        tv_send_file_state.setText(R.string.im_chat_file_send_fail);
        llParent.setOnClickListener(null);
    }

    @Override
    public void showUploadingLayout(long completed, long totle) {
        tv_send_file_state.setVisibility(View.VISIBLE);
        tv_send_file_state.setText(R.string.im_chat_file_sending);
        mFailSend.setVisibility(View.GONE);
        pb_send_file_progress.setVisibility(View.VISIBLE);
        llParent.setOnClickListener(null);
        Log.d("ChatListItemVIew_File", "showUploadingLayout:" + IMStringUtils.getProgress(completed, totle));
        pb_send_file_progress.setProgress(IMStringUtils.getProgress(completed, totle));
    }




    @Override
    public void showDownloadPrepareLayout(String url) {
        // Ready to download: the bar is cleared and a tap starts the download.
        pbFileProgress.setProgress(0);
        tvFileState.setVisibility(View.VISIBLE);
        tvFileState.setText(R.string.im_chat_file_click_down);
        llParent.setOnClickListener(clickToDownload);
    }

    @Override
    public void showDownloadingLayout(String url, long downloadSize, long totalSize) {
        // 显示"点击暂停"
        tvFileState.setVisibility(View.VISIBLE);
        tvFileState.setText(R.string.im_chat_file_click_to_pause);
        llParent.setOnClickListener(clickToPause);
        showProgress(downloadSize, totalSize);
    }

    private void showProgress(long downloadSize, long totalSize) {
        // The bar shows a whole-number percentage, for example 512 of 2048 bytes gives 51200 /
        // 2048 = 25. If either size is zero or negative, the bar is set to 0 without changing its
        // visibility, which also avoids dividing by zero.
        if(downloadSize > 0 && totalSize > 0){
            pbFileProgress.setVisibility(View.VISIBLE);
            int pro = (int) (downloadSize * 100 / totalSize);
            pbFileProgress.setProgress(pro);
        }else{
            pbFileProgress.setProgress(0);
        }
    }

    @Override
    public void showDownloadFailLayout(String url) {
        // Failure has the same look as the ready state, so a tap retries the download.
        pbFileProgress.setProgress(0);
        tvFileState.setVisibility(View.VISIBLE);
        tvFileState.setText(R.string.im_chat_file_click_down);
        llParent.setOnClickListener(clickToDownload);
    }

    @Override
    public void showDownloadSuccessLayout(String url) {
        // A tap now opens the file instead of downloading it.
        pbFileProgress.setProgress(0);
        tvFileState.setVisibility(View.VISIBLE);
        tvFileState.setText(R.string.im_chat_file_click_to_open);
        llParent.setOnClickListener(clickToOpen);
    }

    @Override
    public void showDownloadPauseLayout(String url) {
        tvFileState.setVisibility(View.VISIBLE);
        tvFileState.setText(R.string.im_chat_file_click_to_resume);
        llParent.setOnClickListener(clickToResume);
        // The bar is cleared first, then set from the stored download record for downloadUrl, so a
        // paused row shows how far the download got.
        showProgress(0, 0);
        IDownloadInfo info = getDownloadInfo(downloadUrl);
        showProgress(info.getCurrentSize(), info.getTotalSize());
    }




    /**
     * Pauses the download for downloadUrl through the DownloadManager singleton.
     */
    private View.OnClickListener clickToPause = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            DownloadManager.INSTANCE.pause(getContext(), downloadUrl);
        }
    };

    /**
     * Resuming makes the same downloadAction(true) call as starting a fresh download.
     */
    private View.OnClickListener clickToResume = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            downloadAction(true);
        }
    };

    private View.OnClickListener clickToOpen = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // The file is taken from the local copy first, then from the downloaded file. If
            // neither is found, the row switches to the fail layout, and a tap there tries the
            // download again.
            File file = getLocalFileIfReady();
            if(file == null){
                file = getDownloadFile();
                if(file == null){
                    showDownloadFailLayout(downloadUrl);
                    return;
                }
            }

            FileInfoUtil.openFile(getContext(), file.getAbsolutePath());
        }
    };

    private View.OnClickListener clickToDownload = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            downloadAction(true);
        }
    };



}
