/*
 * Binds a list of chat messages to inflated chat-row views, for either one-to-one chat (MsgUser
 * items) or group chat (MsgRoom items), and plays voice messages when their bubbles are tapped.
 * The constructor and add() keep listTime, the createtime values whose rows show a time header,
 * and getView shows the header only for rows whose createtime is in that list. Each row is laid
 * out from markers in the message text: "/c[" makes an image row, "/v[" a voice row, and anything
 * else goes through AAFaceUtil as text. A tap on a voice row calls playMusic, which shares one
 * MediaPlayer, a static playState flag, a Timer and an AudioAnimationHandler that animates the
 * tapped bubble while audio plays.
 */
package com.aa100.teachers.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.aa100.teachers.R;
import com.aa100.teachers.client.FormClient;
import com.aa100.teachers.dao.WisdomDao;
import com.aa100.teachers.model.MsgRoom;
import com.aa100.teachers.model.MsgUser;
import com.aa100.teachers.model.UserFriend;
import com.aa100.teachers.service.DownloadVoiceIntentService;
import com.aa100.teachers.utils.AAFaceUtil;
import com.aa100.teachers.utils.AppLog;
import com.aa100.teachers.utils.AsyncUrlImageLoader;
import com.aa100.teachers.utils.Configuration;
import com.aa100.teachers.utils.Globals;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MyIMClientAdapter extends BaseAdapter {

    private static final String TAG = "MyIMClientAdapter";
    /**
     * The constructor replaces this with the caller's list, so add() and clearMsg() change that
     * same list object and every item must be a MsgUser or MsgRoom matching chatType.
     */
    private List<Serializable> listMsg = new ArrayList<Serializable>();
    /**
     * Holds createtime values as Long, and getView matches rows against it by value, so any
     * message whose createtime equals a labelled time also shows its header.
     */
    private List<Long> listTime = new ArrayList<Long>();
    private LayoutInflater mInflater;
    private Context context;
    private FormClient formClinet;
    boolean isIn;

    /**
     * Static, so the flag is shared by every instance of this adapter; it is true only between a
     * successful start() and a stop or completion.
     */
    private static boolean playState = false;
    private MediaPlayer mediaPlayer;
    /**
     * Records the file that playMusic last started, so a second tap on the same bubble while it
     * plays stops it instead of restarting it.
     */
    private String playFilePath = "";

    /**
     * Created fresh on every playMusic call after stopTimer cancels the old one, because a
     * cancelled Timer cannot schedule new tasks.
     */
    Timer mTimer = null;
    TimerTask mTimerTask = null;
    /**
     * Cycled through 0, 1 and 2 by the timer task and sent as msg.what to pick an animation frame;
     * it is not reset between plays.
     */
    int index = 1;
    /**
     * Bound to the bubble currently animating; playMusic sends it what=3 before replacing it so
     * the previous bubble returns to its static icon.
     */
    AudioAnimationHandler audioAnimationHandler = null;
    private WisdomDao wdao;

    private int chatType;// 1表示个人，2表示群组
    /**
     * Time of the last header added to listTime; a new message gets a header only if it is at
     * least 120000 later than this value.
     */
    private long tempTime = 0;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    DisplayImageOptions options;



    /**
     * Walks the given list once to build listTime, so every createtime must be a decimal number
     * string or Long.parseLong throws. Example with times 0, 60000 and 130000: 0 is labelled,
     * 60000 is skipped because 60000 - 0 < 120000, and 130000 is labelled because 130000 - 0 >=
     * 120000.
     */
    public MyIMClientAdapter(Context context, List<Serializable> listMsg, int chatType) {
        this.context = context;
        wdao = new WisdomDao(context);
        mInflater = LayoutInflater.from(context);
        this.listMsg = listMsg;
        this.chatType = chatType;

        // Options for remote image rows: a stub while loading, the failed image for an empty URL
        // or a load error, and caching in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.img_msg_normal)
                .showImageForEmptyUri(R.drawable.img_msg_failed)
                .showImageOnFail(R.drawable.img_msg_failed).cacheInMemory()
                .cacheOnDisc().decodingOptions(getOptions()).bitmapConfig(Bitmap.Config.RGB_565)
                .build();


        // a time label is shown for the first message and whenever two minutes have passed since the last label
        for (int i = 0; i < listMsg.size(); i++) {
            Serializable msg = listMsg.get(i);
            if (msg instanceof MsgUser) {
                if (i == 0) {
                    listTime.add(Long.parseLong(((MsgUser) msg).getCreatetime()));
                    tempTime = Long.parseLong(((MsgUser) msg).getCreatetime());
                } else {
                    long newTime = Long.parseLong(((MsgUser) msg).getCreatetime());
                    if (newTime - tempTime >= 120000L) {
                        listTime.add(Long.parseLong(((MsgUser) msg).getCreatetime()));
                        tempTime = Long.parseLong(((MsgUser) msg).getCreatetime());
                    }
                }
            } else if (msg instanceof MsgRoom) {
                if (i == 0) {
                    listTime.add(Long.parseLong(((MsgRoom) msg).getCreatetime()));
                    tempTime = Long.parseLong(((MsgRoom) msg).getCreatetime());
                } else {
                    long newTime = Long.parseLong(((MsgRoom) msg).getCreatetime());
                    if (newTime - tempTime >= 120000L) {
                        listTime.add(Long.parseLong(((MsgRoom) msg).getCreatetime()));
                        tempTime = Long.parseLong(((MsgRoom) msg).getCreatetime());
                    }

                }
            }
        }
    }

    /**
     * Decode options passed to the image loader: RGB_565 uses 2 bytes per pixel instead of the 4
     * of ARGB_8888, and inSampleSize asks the decoder to shrink the image on each side, trading
     * sharpness for memory.
     */
    public BitmapFactory.Options getOptions() {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;   //默认是Bitmap.Config.ARGB_8888
        opt.inPurgeable = true;
        opt.inSampleSize = 10;
        opt.inInputShareable = true;
        return opt;
    }

    /**
     * Appends one message and refreshes the list; the header rule is the constructor's, except
     * that the first message of an empty list is always labelled.
     */
    public void add(Serializable msg) {

        if (msg instanceof MsgUser) {
            // Image messages from a MsgUser are handed to WisdomDao.packMsgList with the list
            // instead of being appended here, and no header is considered for them.
            if (((MsgUser) msg).getMsg().contains("/c[")) {
                WisdomDao.packMsgList(listMsg, (MsgUser) msg);
            } else {
                if (listMsg.size() == 0) {
                    listTime.add(Long.parseLong(((MsgUser) msg).getCreatetime()));
                } else {
                    long newTime = Long.parseLong(((MsgUser) msg).getCreatetime());
                    if (newTime - tempTime >= 120000L) {
                        listTime.add(Long.parseLong(((MsgUser) msg).getCreatetime()));
                        tempTime = newTime;
                    }

                }
                listMsg.add(msg);
            }
        } else if (msg instanceof MsgRoom) {
            if (listMsg.size() == 0) {
                listTime.add(Long.parseLong(((MsgRoom) msg).getCreatetime()));
            } else {
                long newTime = Long.parseLong(((MsgRoom) msg).getCreatetime());
                if (newTime - tempTime >= 120000L) {
                    listTime.add(Long.parseLong(((MsgRoom) msg).getCreatetime()));
                    tempTime = newTime;
                }

            }
            listMsg.add(msg);
        } else {
            if (listMsg.size() == 0) {
                listTime.add(Long.parseLong(((MsgUser) msg).getCreatetime()));
            } else {
                long newTime = Long.parseLong(((MsgUser) msg).getCreatetime());
                if (newTime - tempTime >= 120000L) {
                    listTime.add(Long.parseLong(((MsgUser) msg).getCreatetime()));
                    tempTime = newTime;
                }

            }
            listMsg.add(msg);
        }

        // Runs for every branch, so the ListView rebinds after each add.
        notifyDataSetChanged();
    }

    /**
     * Empties both lists so no stale header times match new messages.
     */
    public void clearMsg() {
        listMsg.clear();
        listTime.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return (listMsg == null) ? 0 : listMsg.size();
    }

    @Override
    public Object getItem(int position) {
        return listMsg.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Always inflates a new row from the in or out layout and ignores convertView; chatType picks
     * whether the item is cast to MsgUser (1) or MsgRoom (2), and any other chatType returns
     * convertView as passed in.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        mInflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A new holder per call; it is never attached to the view as a tag, so it only groups the
        // lookups for this bind.
        ViewHolder holder = new ViewHolder();

        if (chatType == 1) {
            MsgUser mu = (MsgUser) listMsg.get(position);
            // In one-to-one chat the direction comes from the message type, and "IN" selects the
            // incoming layout and the sender's avatar.
            isIn = mu.getType().equals("IN");
            boolean isImg = mu.getMsg().contains("/c[");

            if (isIn) {
                convertView = mInflater.inflate(R.layout.formclient_chat_in, null);
            } else {
                convertView = mInflater.inflate(R.layout.formclient_chat_out, null);
            }

            holder.useridView = (TextView) convertView
                    .findViewById(R.id.formclient_row_userid);
            holder.dateView = (TextView) convertView
                    .findViewById(R.id.formclient_row_date);
            holder.msgView = (TextView) convertView
                    .findViewById(R.id.formclient_row_msg);
            holder.imgMsg = (ImageView) convertView.findViewById(R.id.imgMsg);
            holder.avaterView = (ImageView) convertView.findViewById(R.id.avater_img);


            if (mu != null) {
                String thumb = "";
                if (isIn) {
                    // Incoming rows use the sender's id for the avatar; outgoing rows use the
                    // local Globals.AANumber.
                    thumb = Configuration.getAvaterDirect() + mu.getFromid();
                    AppLog.d(TAG, "thumb1=" + thumb);
                } else {
                    thumb = Configuration.getAvaterDirect() + Globals.AANumber;
                    AppLog.d(TAG, "thumb2=" + thumb);
                }
                // The date text is always set, but the row stays hidden unless this createtime is
                // a labelled time.
                if (listTime.contains(Long.parseLong(mu.getCreatetime()))) {
                    holder.dateView.setText(mu.getShowCreateTime());
                    holder.dateView.setVisibility(View.VISIBLE);
                } else {
                    holder.dateView.setText(mu.getShowCreateTime());
                    holder.dateView.setVisibility(View.GONE);
                }

                AppLog.d(TAG, "msgText=" + mu.getMsg() + " ::: " + "time=" + mu.getCreatetime() + " ::: "
                        + "tempTime=" + tempTime);
                // Image rows hide the text view and show only the image view.
                if (isImg) {

                    holder.msgView.setVisibility(View.GONE);
                    holder.imgMsg.setVisibility(View.VISIBLE);
                    String upLoadUrl = "";

                    if (isIn) {

                        try {
                            // Incoming images load through the image loader from the upload host
                            // plus the file name; if getImgURL throws, upLoadUrl stays empty and
                            // the loader shows the empty-URI image from options.
                            upLoadUrl = Configuration.aa100_upload_imimgH + getImgURL(mu.getMsg());
                            Log.i("Test", upLoadUrl);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        imageLoader.displayImage(upLoadUrl, holder.imgMsg, options);
                    } else {
                        upLoadUrl = Globals.IMG_PATH + getImgURL(mu.getMsg());
                        // Outgoing images are read from the local image directory and set straight
                        // on the view.
                        Bitmap bit = AsyncUrlImageLoader.getBitMapForIm(upLoadUrl);
                        holder.imgMsg.setImageBitmap(bit);
                    }
                } else {

                    String msg = mu.getMsg();
                    boolean isVoice = msg.contains("/v[");
                    holder.imgMsg.setVisibility(View.GONE);
                    holder.msgView.setVisibility(View.VISIBLE);
                    if (isVoice) {
                        // Voice text is split on '#': for "/v[5#x]" the first part gives time 5
                        // and the second, after removing "]", gives the file name "x".
                        String str1[] = msg.split("#");
                        int time = Integer.valueOf(str1[0].replace("/v[", ""));
                        String name = str1[1].replace("]", "");
                        msg = time + "'";

                        // Pads the label with one space per unit of time, so "5'" becomes "5'"
                        // plus five spaces and longer clips draw wider bubbles.
                        for (int i = 0; i < time; i++) {
                            msg = msg + " ";
                        }
                        holder.msgView.setText(msg);
                        if (isIn) {
                            holder.msgView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                    R.drawable.chatfrom_voice_playing, 0);
                        } else {
                            holder.msgView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                    R.drawable.chatto_voice_playing, 0);
                        }
                        // The file name is kept as the view tag so the click listener can read it
                        // back from the clicked view.
                        holder.msgView.setTag(name);
                        final TextView playerTextView = holder.msgView;
                        Log.i("imr", Globals.VOICE_PATH + name + "-------"
                                + (new File(Globals.VOICE_PATH + name).exists()));
                        // If the clip is not on disk and its name resolves inside the voice
                        // directory, a download is started; this runs on every bind until the file
                        // exists.
                        if (isInVoiceDir(name) && !(new File(Globals.VOICE_PATH + name).exists())) {
                            Intent i = new Intent();
                            i.putExtra("fileName", name);
                            i.setClass(context, DownloadVoiceIntentService.class);
                            context.startService(i);
                        }

                        // A final copy is needed because the anonymous listener captures it, while
                        // the isIn field is overwritten by later binds.
                        final boolean isIN = isIn;
                        holder.msgView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String localString = Globals.VOICE_PATH + (String) v.getTag();
                                // In one-to-one chat every tap reaches playMusic, which decides
                                // whether to start, stop or switch clips.
                                playMusic(isIN, playerTextView, localString);

                            }
                        });
                    } else {
                        holder.msgView.setOnClickListener(null);
                        AAFaceUtil.parseAllMsgByResuorce(holder.msgView, mu.getMsg());
                    }
                    AppLog.d(TAG, "msg=" + mu.getMsg());
                }

                // The avatar is loaded through AsyncUrlImageLoader with the target view, the cache
                // path from Configuration.PATH and the avatar URL.
                Object[] params1 = {
                        holder.avaterView, Configuration.PATH.get("cache"), thumb,
                        3};
                new AsyncUrlImageLoader().execute(params1);


            }


        } else if (chatType == 2) {

            MsgRoom mr = (MsgRoom) listMsg.get(position);
            if (mr != null) {
                // A message whose userid is null or equals the local number is drawn as sent by
                // this user.
                isIn = mr.getUserid() != null
                        && !mr.getUserid().equals(String.valueOf(Globals.AANumber));
                String msg = "";
                if (!isIn) {
                    //sendmsg
                    convertView = mInflater.inflate(R.layout.formclient_chat_out, null);
                    msg = mr.getMsg();
                } else {
                    //receivemsg
                    convertView = mInflater.inflate(R.layout.formclient_chat_in, null);
                    // For incoming group messages msg gets the sender's name and a colon in front
                    // when WisdomDao knows the sender; the voice parsing below reads this prefixed
                    // text, while plain text rows use mr.getMsg() unchanged.
                    UserFriend uf = wdao.getUserFriendById(mr.getUserid());
                    msg = mr.getMsg();
                    if (uf != null) {
                        msg = uf.getUsername() + ":" + mr.getMsg();
                    }
                }
                holder.useridView = (TextView) convertView
                        .findViewById(R.id.formclient_row_userid);
                holder.dateView = (TextView) convertView
                        .findViewById(R.id.formclient_row_date);
                holder.msgView = (TextView) convertView
                        .findViewById(R.id.formclient_row_msg);
                holder.imgMsg = (ImageView) convertView.findViewById(R.id.imgMsg);
                holder.avaterView = (ImageView) convertView.findViewById(R.id.avater_img);
                holder.roomUserName = (TextView) convertView.findViewById(R.id.room_user_name);
                // The null checks allow for a layout that lacks room_user_name.
                if (!isIn) {
                    if (holder.roomUserName != null) {
                        holder.roomUserName.setVisibility(View.GONE);
                    }
                } else {
                    if (holder.roomUserName != null) {
                        holder.roomUserName.setVisibility(View.VISIBLE);
                        UserFriend roomUser = wdao.getUserFriendById(mr.getUserid());
                        if (roomUser != null) {
                            holder.roomUserName.setText(roomUser.getUsername());
                        }
                    }
                }

                // Group avatars always come from the message's userid, whichever side the row is
                // on.
                String thumb = Configuration.getAvaterDirect() + mr.getUserid();


                boolean isImg = mr.getMsg().contains("/c[");

                if (listTime.contains(Long.parseLong(mr.getCreatetime()))) {
                    holder.dateView.setText(mr.getShowCreateTime());
                    holder.dateView.setVisibility(View.VISIBLE);
                } else {
                    holder.dateView.setText(mr.getShowCreateTime());
                    holder.dateView.setVisibility(View.GONE);
                }

                if (isImg) {
                    if (isIn) {
                        holder.msgView.setVisibility(View.GONE);
                        holder.imgMsg.setVisibility(View.VISIBLE);

                        String upLoadUrl = "";
                        try {
                            upLoadUrl = Configuration.aa100_upload_imimgH + getImgURL(mr.getMsg());
                            Log.i("Test", upLoadUrl);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        imageLoader.displayImage(upLoadUrl, holder.imgMsg, options);
                    } else {

                        holder.msgView.setVisibility(View.GONE);
                        holder.imgMsg.setVisibility(View.VISIBLE);
                        String upLoadUrl = Globals.IMG_PATH + getImgURL(mr.getMsg());
                        Bitmap bit = AsyncUrlImageLoader.getBitMapForIm(upLoadUrl);
                        holder.imgMsg.setImageBitmap(bit);
                    }
                } else {

                    boolean isVoice = msg.contains("/v[");
                    holder.imgMsg.setVisibility(View.GONE);
                    holder.msgView.setVisibility(View.VISIBLE);
                    if (isVoice) {
                        String str1[] = msg.split("#");
                        String tmp = str1[0].replace("/v[", "");
                        // Strips the sender prefix added above: "Ann:/v[5#x]" splits into
                        // "Ann:/v[5", the marker removal leaves "Ann:5", and the part after the
                        // colon gives time 5.
                        if (tmp.contains(":")) {
                            tmp = tmp.split(":")[1];
                        }
                        int time = Integer.valueOf(tmp);
                        String name = str1[1].replace("]", "");
                        msg = time + "'";

                        for (int i = 0; i < time; i++) {
                            msg = msg + " ";
                        }
                        holder.msgView.setText(msg);
                        if (isIn) {
                            holder.msgView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                    R.drawable.chatfrom_voice_playing, 0);
                        } else {
                            holder.msgView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                                    R.drawable.chatto_voice_playing, 0);
                        }
                        holder.msgView.setTag(name);
                        final TextView playerTextView = holder.msgView;

                        Log.i("imr", Globals.VOICE_PATH + name + "-------"
                                + (new File(Globals.VOICE_PATH + name).exists()));
                        if (isInVoiceDir(name) && !(new File(Globals.VOICE_PATH + name).exists())) {
                            Intent i = new Intent();
                            i.putExtra("fileName", name);
                            i.setClass(context, DownloadVoiceIntentService.class);
                            context.startService(i);
                        }

                        final boolean isIN = isIn;
                        holder.msgView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Log.i("imr", "onClick playState -------" + playState);
                                // In group chat a tap is ignored while any clip is playing,
                                // because playState is checked before playMusic is called.
                                if (!playState) {
                                    String localString = Globals.VOICE_PATH + (String) v.getTag();
                                    playMusic(isIN, playerTextView, localString);
                                }

                            }
                        });
                    } else {
                        holder.msgView.setOnClickListener(null);
                        AAFaceUtil.parseAllMsgByResuorce(holder.msgView, mr.getMsg());
                    }
                }
                Object[] params1 = {
                        holder.avaterView, Configuration.PATH.get("cache"), thumb,
                        3};
                new AsyncUrlImageLoader().execute(params1);
            }
        }

        // The newly inflated row for chatType 1 or 2.
        return convertView;
    }

    /**
     * 获取图片名称
     */
    private String getImgURL(String str) {
        // Takes the text after the last backslash, or after the last '[' when there is no
        // backslash, up to the last ']': "/c[a\b.jpg]" and "/c[b.jpg]" both give "b.jpg", and text
        // with no closing ']' makes substring throw.
        String s;
        if (str.contains("\\")) {
            int start = str.lastIndexOf("\\");
            int end = str.lastIndexOf("]");
            s = str.substring(start + 1, end);
        } else {
            int start = str.lastIndexOf("[");
            int end = str.lastIndexOf("]");
            s = str.substring(start + 1, end);
        }

        return s;
    }

    /**
     * Resolves both paths to canonical form and returns true only when the target lies strictly
     * inside the voice directory, so a name such as "../x" gives false; an IOException also gives
     * false.
     */
    private static boolean isInVoiceDir(String name) {
        try {
            File base = new File(Globals.VOICE_PATH).getCanonicalFile();
            File target = new File(Globals.VOICE_PATH + name).getCanonicalFile();
            return target.getPath().startsWith(base.getPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Three cases follow: with nothing playing, a new MediaPlayer is created and the clip started,
     * or a download is started if the file is missing; tapping the clip that is playing stops it;
     * any other tap while playing switches the same player to the new file.
     */
    private void playMusic(boolean isIN, final TextView player, String name) {
        // Cancels the previous animation before a new Timer is made for this call.
        stopTimer();
        mTimer = new Timer();
        // Sends what=3, the default case of the handler, so the previously animated bubble shows
        // its static icon again.
        if (audioAnimationHandler != null) {
            Message msg = new Message();
            msg.what = 3;
            audioAnimationHandler.sendMessage(msg);
        }

        // Created on the UI thread during the click, so its messages run there and the timer
        // thread never touches views directly.
        audioAnimationHandler = new AudioAnimationHandler(player, isIN);
        if (!playState) {
            // Releases the old player before replacing it so only one MediaPlayer holds audio
            // resources.
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            // When the file is missing nothing is played on this tap; the folder prefix is
            // stripped to get the bare name the download service expects.
            if (!(new File(name).exists())) {
                String fileName = name.replace(Globals.VOICE_PATH, "");
                if (isInVoiceDir(fileName)) {
                    Intent i = new Intent();
                    i.putExtra("fileName", fileName);
                    i.setClass(context, DownloadVoiceIntentService.class);
                    context.startService(i);
                }
            } else {
                try {
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    File file = new File(name);
                    mediaPlayer.setDataSource(file.getAbsolutePath());
                    // prepare() blocks until the file is ready, so start() can follow at once.
                    mediaPlayer.prepare();
                    mediaPlayer.start();
                    playState = true;
                    playFilePath = name;
                    // Every tick while audio plays moves index on one step and sends it: from the
                    // initial 1 the frames go 2, 0, 1, 2, showing f3, f1, f2, f3.
                    mTimerTask = new TimerTask() {
                        public void run() {

                            if (mediaPlayer.isPlaying()) {
                                index = (index + 1) % 3;
                                Message msg = new Message();
                                msg.what = index;
                                audioAnimationHandler.sendMessage(msg);
                            }
                        }
                    };

                    // On completion the flag is cleared, the bubble returns to its static icon and
                    // the timer stops, so the next tap starts afresh.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            if (playState) {
                                playState = false;
                                Message msg = new Message();
                                msg.what = 3;
                                audioAnimationHandler.sendMessage(msg);
                                stopTimer();
                            }
                        }
                    });

                    // The first tick runs at once and then every 500 ms.
                    mTimer.schedule(mTimerTask, 0, 500);

                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if (mediaPlayer.isPlaying() && name.equals(playFilePath)) {
            // Stop
            mediaPlayer.stop();
            // With the flag cleared the next tap takes the first branch and builds a new player.
            playState = false;
        } else {
            // Play
            mediaPlayer.stop();
            // reset() returns the player to its idle state, which setDataSource requires before a
            // new file can be loaded.
            mediaPlayer.reset();
            try {
                File file = new File(name);
                mediaPlayer.setDataSource(file.getAbsolutePath());
                mediaPlayer.prepare();
                mediaPlayer.start();
                playState = true;
                playFilePath = name;

                mTimerTask = new TimerTask() {
                    public void run() {
                        if (mediaPlayer.isPlaying()) {
                            index = (index + 1) % 3;
                            Message msg = new Message();
                            msg.what = index;
                            audioAnimationHandler.sendMessage(msg);
                        }
                    }
                };
                mTimer.schedule(mTimerTask, 0, 500);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stops the current clip if one is playing and clears playState in every branch, so the next
     * tap takes the fresh-start path in playMusic.
     */
    public void stopPlay() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                playState = false;
            } else {
                playState = false;
            }
        } else {
            playState = false;
        }
    }

    /**
     * Cancels and nulls both the Timer and its task, so calling this again is a no-op.
     */
    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /**
     * Swaps the right-hand drawable of the bound TextView: what 0, 1 and 2 pick the three frames
     * and any other value the static icon, with ISIN choosing the incoming or outgoing set.
     */
    class AudioAnimationHandler extends Handler {

        public AudioAnimationHandler(TextView imageView, boolean isIN) {
            this.imageView = imageView;
            this.ISIN = isIN;
        }

        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            // Values 0 to 2 come from the timer task, and 3 comes from playMusic and the
            // completion listener.
            switch (msg.what) {
                case 0:
                    imageView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            ISIN ? R.drawable.chatfrom_voice_playing_f1
                                    : R.drawable.chatto_voice_playing_f1, 0);
                    break;
                case 1:
                    imageView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            ISIN ? R.drawable.chatfrom_voice_playing_f2
                                    : R.drawable.chatto_voice_playing_f2, 0);
                    break;
                case 2:
                    imageView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            ISIN ? R.drawable.chatfrom_voice_playing_f3
                                    : R.drawable.chatto_voice_playing_f3, 0);
                    break;
                default:
                    imageView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            ISIN ? R.drawable.chatfrom_voice_playing : R.drawable.chatto_voice_playing, 0);
                    break;
            }
        }

        TextView imageView;

        boolean ISIN;
    }

    /**
     * Groups the views one bound row needs; roomUserName is filled only for group rows.
     */
    class ViewHolder {
        TextView useridView = null;
        TextView dateView = null;
        TextView msgView = null;
        ImageView avaterView = null;
        ImageView imgMsg = null;
        TextView roomUserName = null;
    }

    /**
     * Whatever msg.what holds, each message ends in notifyDataSetChanged, and any exception is
     * printed and not rethrown.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message paramMessage) {
            try {
                switch (paramMessage.what) {
                    case 1:
                    default:
                }
                notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

}
