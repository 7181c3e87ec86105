/*
 * Lists and adds comments on one photo. startForResult packs the owner and photo into the intent.
 * onCreate rebuilds the AlbumOwner, binds an ArrayAdapter to a plain list of comment texts, and
 * starts the first load. Loading and sending both run a CommentOperator call inside
 * Observable.fromCallable, composed with RxUtil.applySchedulers. Each subscription goes into one
 * CompositeSubscription, and onDestroy ends them all. A successful send sets RESULT_OK.
 */
package com.nd.module_cloudalbum.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.nd.module_cloudalbum.R;
import com.nd.module_cloudalbum.sdk.bean.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.Comment;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.util.CommentOperator;
import com.nd.module_cloudalbum.ui.Fragment.CloudalbumAbsFragment;
import com.nd.module_cloudalbum.ui.util.ExceptionUtils;
import com.nd.module_cloudalbum.ui.util.RxUtil;
import com.nd.module_cloudalbum.ui.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.functions.Action1;
import rx.subscriptions.CompositeSubscription;

/**
 * The comments on one photo (extra "photo"), with a box to add one. When a comment was added it
 * answers RESULT_OK, so the caller can reload the photo's counts.
 */
public class CloudalbumPhotoInteractionActivity extends AppCompatActivity {

    private Photo mPhoto;
    private AlbumOwner mOwner;
    /**
     * Holds only the comment texts. The adapter shows this very list, so changing it and calling
     * notifyDataSetChanged refreshes the screen.
     */
    private final List<String> mComments = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;
    private EditText mInput;
    /**
     * Collects every load and send, so onDestroy can cancel all of them at once.
     */
    private final CompositeSubscription mSubscriptions = new CompositeSubscription();

    public static void startForResult(Activity activity, String ownerUri, String ownerType, Photo photo, int requestCode) {
        // A null activity starts nothing.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, CloudalbumPhotoInteractionActivity.class);
        intent.putExtra(CloudalbumAbsFragment.KEY_OWNER_URI, ownerUri);
        intent.putExtra(CloudalbumAbsFragment.KEY_OWNER_TYPE, ownerType);
        // The cast selects the Parcelable overload of putExtra. A Photo that is not Parcelable at
        // runtime throws ClassCastException here.
        intent.putExtra("photo", (Parcelable) photo);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloudalbum_activity_photo_interaction);
        // Null when the extra is missing. Then no load starts and sendComment returns at once.
        mPhoto = getIntent().getParcelableExtra("photo");
        mOwner = AlbumOwner.build(getIntent().getStringExtra(CloudalbumAbsFragment.KEY_OWNER_URI),
                getIntent().getStringExtra(CloudalbumAbsFragment.KEY_OWNER_TYPE));
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mComments);
        ((ListView) findViewById(R.id.lv_comments)).setAdapter(mAdapter);
        mInput = (EditText) findViewById(R.id.et_comment);
        findViewById(R.id.tv_send_comment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendComment();
            }
        });
        if (mPhoto != null) {
            loadComments();
        }
    }

    private void loadComments() {
        mSubscriptions.add(Observable.fromCallable(new Callable<List<Comment>>() {
            @Override
            public List<Comment> call() throws Exception {
                // Runs when subscribed. Any exception goes to the error action below instead of
                // the result action.
                return CommentOperator.getCommentList(mPhoto.getPhotoId(), mOwner);
            }
        }).compose(RxUtil.<List<Comment>>applySchedulers()).subscribe(new Action1<List<Comment>>() {
            @Override
            public void call(List<Comment> comments) {
                // Clearing before filling makes a reload replace the list instead of adding to it.
                mComments.clear();
                for (Comment comment : comments) {
                    mComments.add(comment.getDescription());
                }
                mAdapter.notifyDataSetChanged();
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                // The toast text is built by ExceptionUtils from the error and
                // cloudalbum_get_comment_failure.
                ToastUtils.display(CloudalbumPhotoInteractionActivity.this,
                        ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_get_comment_failure));
            }
        }));
    }

    private void sendComment() {
        // Trimmed, so input that is only spaces counts as empty and sends nothing.
        final String text = mInput.getText().toString().trim();
        if (TextUtils.isEmpty(text) || mPhoto == null) {
            return;
        }
        mSubscriptions.add(Observable.fromCallable(new Callable<Comment>() {
            @Override
            public Comment call() throws Exception {
                Comment comment = new Comment();
                comment.setDescription(text);
                // The typed text is the only field set on the new comment. The photo id and owner
                // tell the server where it belongs.
                return CommentOperator.postAddComment(mPhoto.getPhotoId(), comment, mOwner);
            }
        }).compose(RxUtil.<Comment>applySchedulers()).subscribe(new Action1<Comment>() {
            @Override
            public void call(Comment comment) {
                // The box is cleared only after success, so a failed send keeps the text for
                // another try.
                mInput.setText("");
                // The new comment goes first, at index 0. The server's returned text is used when
                // present, otherwise the typed text.
                mComments.add(0, comment != null && comment.getDescription() != null ? comment.getDescription() : text);
                mAdapter.notifyDataSetChanged();
                // Set on each successful send. Leaving after any added comment returns RESULT_OK
                // to the caller.
                setResult(RESULT_OK);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                ToastUtils.display(CloudalbumPhotoInteractionActivity.this,
                        ExceptionUtils.getExceptionMessage(e, R.string.cloudalbum_add_comment_failure));
            }
        }));
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing before super stops pending results from touching destroyed views. Anything
        // added to the composite later is unsubscribed at once.
        mSubscriptions.unsubscribe();
        super.onDestroy();
    }
}
