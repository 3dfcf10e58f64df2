/*
 * Shows a one-to-one chat with the user passed in the arguments, optionally with the route the
 * chat is about. History is loaded into the adapter by an API call. New incoming messages arrive
 * by an ordered broadcast taken only while the fragment is resumed. Sent or replaced messages
 * arrive as event-bus events, which are passed to dispatchEvent for the handlers registered in
 * onCreate. Sending never touches the list directly; it queues a job on the application's job
 * manager. The helper classes reach back into the package-visible fields adapter, messageList,
 * stateView, route and routeDetailsLayout.
 */
package com.garlevio.cab.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gc.materialdesign.views.ButtonFloatSmall;
import com.garlevio.cab.FrameActivity;
import com.garlevio.cab.R;
import com.garlevio.cab.Garlevio;
import com.garlevio.cab.communication.MessageJob;
import com.garlevio.cab.communication.MessageReceiveEvent;
import com.garlevio.cab.communication.MessageReplaceEvent;
import com.garlevio.cab.communication.response.Message;
import com.garlevio.cab.communication.response.Route;
import com.garlevio.cab.communication.response.User;
import com.garlevio.cab.util.EventBusHolder;
import com.garlevio.cab.util.AppPreferences;
import com.garlevio.cab.util.DashLog;
import com.garlevio.cab.util.ErrorDialog;
import com.garlevio.cab.util.KeyboardUtils;
import com.garlevio.cab.util.RideUtils;
import com.garlevio.cab.util.ScreenTracker;
import com.garlevio.cab.util.StringUtils;
import com.garlevio.cab.widgets.MultiStateView;

public class ChatFragment extends EventFragment implements View.OnClickListener, TextView.OnEditorActionListener {
    private User currentUser;
    User otherUser;
    Route route;
    private ImageView showRouteButton;
    LinearLayout routeDetailsLayout;
    private LinearLayout topMessageLayout;
    private TextView chatPersonName;
    private TextView fromAddressView;
    private TextView toAddressView;

    ChatAdapter adapter;
    ListView messageList;
    private EditText messageInput;
    private BroadcastReceiver messageReceiver;
    private IntentFilter receiverFilter;
    private Toolbar toolbar;
    MultiStateView stateView;
    /**
     * Route to fetch in onViewCreated; it stays 0 when the arguments carry none, and 0 means no
     * fetch.
     */
    private long routeId;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        toolbar = ((FrameActivity) activity).getToolbar();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentUser = AppPreferences.getCurrentUser();
        Bundle args = getArguments();
        // The "_user" argument must be present, because bindViews, updateViews and sendMessage all
        // read its fields.
        otherUser = args.getParcelable("_user");
        if (args.containsKey("_route")) {
            route = args.getParcelable("_route");
        }
        if (args.containsKey("route_id")) {
            routeId = args.getLong("route_id", 0);
        }
        // Created before the view exists so that bindViews can attach it and the callbacks can
        // fill it.
        adapter = new ChatAdapter(getActivity());
        // Events of these classes, passed to dispatchEvent below, are handled by these two
        // handlers.
        registerHandler(MessageReceiveEvent.class, new MessageReceiveHandler(ChatFragment.this));
        registerHandler(MessageReplaceEvent.class, new MessageReplaceHandler(ChatFragment.this));
        ScreenTracker.trackScreen("CHAT_VIEW");
        // This registration lets the onEventMainThread methods receive bus events; onDestroy
        // undoes it.
        EventBusHolder.getInstance().register(this);
    }



    private void initChatReceiver() {
        receiverFilter = new IntentFilter("com.garlevio.cab_Chat_Message");
        // Ordered broadcasts reach higher priorities first, so at 100 ChatMessageReceiver sees a
        // message before lower-priority receivers and can abort it for them.
        receiverFilter.setPriority(100);
        messageReceiver = new ChatMessageReceiver(ChatFragment.this);
    }

    private void loadChatHistory() {
        // Nothing is requested while the fragment has no activity.
        if (getActivity() != null) {
            ChatHistoryCallback callback = new ChatHistoryCallback(this, callbacks);
            apiService(callback).getChatHistory(otherUser.id, callback);
        }
    }

    /**
     * Used both for the route id from the arguments and for routes named by incoming messages.
     */
    void loadRouteDetail(long routeId) {
        RouteDetailCallback callback = new RouteDetailCallback(this, callbacks);
        apiService(callback).getRouteDetailById(routeId, callback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_message, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound first, because the history callback, updateViews and the receiver
        // all use them.
        bindViews(view);
        loadChatHistory();
        updateViews();
        // Must run before onResume, which registers the receiver and filter built here.
        initChatReceiver();
        if (routeId > 0) {
            loadRouteDetail(routeId);
        }
    }

    private void bindViews(View view) {
        messageList = (ListView) view.findViewById(android.R.id.list);
        messageList.setAdapter(adapter);
        showRouteButton = (ImageView) view.findViewById(R.id.show_route);
        showRouteButton.setOnClickListener(this);
        routeDetailsLayout = (LinearLayout) view.findViewById(R.id.route_details);
        topMessageLayout = (LinearLayout) view.findViewById(R.id.top_message_layout);
        chatPersonName = (TextView) view.findViewById(R.id.chat_person_name);
        ButtonFloatSmall actionCall = (ButtonFloatSmall) view.findViewById(R.id.actionCall);
        actionCall.setOnClickListener(this);
        actionCall.setVisibility(otherUser.is_phone_private ? View.VISIBLE : View.GONE);
        fromAddressView = (TextView) view.findViewById(R.id.from_address);
        toAddressView = (TextView) view.findViewById(R.id.to_address);
        ImageView sendButton = (ImageView) view.findViewById(R.id.send);
        messageInput = (EditText) view.findViewById(R.id.chatMsg);
        stateView = (MultiStateView) view.findViewById(R.id.multiStateView);
        messageInput.setOnEditorActionListener(this);
        sendButton.setOnClickListener(this);
    }

    void updateViews() {
        // Without a route both route areas are hidden. RouteDetailCallback calls this again once a
        // route arrives; that shows the top bar but leaves routeDetailsLayout to the toggle.
        if (route == null) {
            topMessageLayout.setVisibility(View.GONE);
            routeDetailsLayout.setVisibility(View.GONE);
        } else {
            topMessageLayout.setVisibility(View.VISIBLE);
            fromAddressView.setText(StringUtils.nullToEmpty(route.route_source));
            toAddressView.setText(StringUtils.nullToEmpty(route.route_destination));
            topMessageLayout.setOnClickListener(this);
        }
        chatPersonName.setText(StringUtils.joinName(otherUser.first_name, otherUser.last_name));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.send:
                // Blank input sends nothing and leaves the field as it is.
                if (!TextUtils.isEmpty(messageInput.getText())) {
                    sendMessage(messageInput.getText().toString());
                    messageInput.setText("");
                    KeyboardUtils.hideKeyboard(view);
                }
                break;
            case R.id.actionCall:
                if (!TextUtils.isEmpty(otherUser.phone)) {
                    RideUtils.makeCall(getActivity(), otherUser.phone);
                } else {
                    ErrorDialog dialog = new ErrorDialog();
                    Bundle args = new Bundle();
                    args.putString("message", otherUser.first_name
                            + " has not provided phone number!");
                    dialog.setArguments(args);
                    dialog.show(getChildFragmentManager(), "Error message");
                }
                break;
            // The button and the top bar both toggle the route panel.
            case R.id.show_route:
            case R.id.top_message_layout:
                toggleRouteDetails();
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        if (i == EditorInfo.IME_ACTION_SEND && !TextUtils.isEmpty(messageInput.getText())) {
            sendMessage(messageInput.getText().toString());
            messageInput.setText("");
            KeyboardUtils.hideKeyboard(messageInput);
        }
        // Returning false leaves the action unconsumed, so the editor's default handling still
        // runs.
        return false;
    }

    private void toggleRouteDetails() {
        // The selected state of showRouteButton records whether the panel is open. If selected,
        // the panel slides up and hides; otherwise it slides down. The state flips right after the
        // animation starts.
        if (showRouteButton.isSelected()) {
            Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
            anim.setAnimationListener(new HideRouteAnimationListener(ChatFragment.this));
            routeDetailsLayout.startAnimation(anim);
        } else {
            Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
            anim.setAnimationListener(new ShowRouteAnimationListener(ChatFragment.this));
            routeDetailsLayout.startAnimation(anim);
        }
        showRouteButton.setSelected(!showRouteButton.isSelected());
    }

    private void sendMessage(String msgToSend) {
        Message msg = new Message();
        msg.to_user_id = otherUser.id;
        msg.message = msgToSend;
        msg.from_user = currentUser;
        // A route id of 0 marks a message tied to no route, matching the route_id > 0 checks
        // elsewhere.
        if (route != null) {
            msg.route_id = route.id;
        } else {
            msg.route_id = 0L;
        }
        MessageJob messageJob = new MessageJob(msg);
        // The list is not updated here; the queued job carries the message.
        Garlevio.getInstance().getJobManager().addJob(messageJob);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPause; the receiver exists because onViewCreated ran initChatReceiver.
        getActivity().registerReceiver(messageReceiver, receiverFilter);
    }

    @Override
    public void onPause() {
        // Taken only while the chat shows; a message that comes meanwhile is notified.
        getActivity().unregisterReceiver(messageReceiver);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHolder.getInstance().unregister(this);
        try {
            EventBusHolder.getInstance().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both bus methods only forward the event to dispatchEvent; the handlers for these classes
     * were registered in onCreate.
     */
    public void onEventMainThread(MessageReplaceEvent event) {
        DashLog.debug(">>MessageJob", "onMessageReceivedEvent");
        dispatchEvent(event);
    }

    public void onEventMainThread(MessageReceiveEvent event) {
        dispatchEvent(event);
    }

}
