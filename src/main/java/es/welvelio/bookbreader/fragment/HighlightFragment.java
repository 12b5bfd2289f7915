/*
 * Shows the stored highlights in a list, or a "no highlights" label when there are none, and turns
 * taps on rows into calls on the hosting activity. After onCreateView binds the views,
 * onViewCreated loads the highlights on a background task and posts the result back to build a
 * HighlightRecyclerViewAdapter. While attached, the fragment is registered on the default
 * EventBus, so deleted and updated highlight events reach the adapter of the current list; it
 * unregisters on detach. The adapter gets a wrapper from createListener, which drops calls when no
 * activity listener exists and closes the fragment after a selection.
 */
package es.welvelio.bookbreader.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.welvelio.bookbreader.R;
import es.welvelio.bookbreader.model.Highlight;
import es.welvelio.bookbreader.model.event.DeletedHighlightEvent;
import es.welvelio.bookbreader.model.event.HighlightEvent;
import es.welvelio.bookbreader.model.event.UpdatedHighlightEvent;
import es.welvelio.bookbreader.service.ConfigService;
import es.welvelio.bookbreader.service.HighlightService;
import es.welvelio.bookbreader.util.UiUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Shows the list of highlights and forwards the actions on them to a
 * {@link HighlightActionCallbackListener}.
 */
public class HighlightFragment extends Fragment {

    /**
     * Read from the stored config each time the view is created and handed to the adapter, so a
     * change of night mode shows only once the view is rebuilt.
     */
    boolean isNightMode;
    @BindView(R.id.tv_header_fragment)
    TextView headerFragment;
    @BindView(R.id.bnt_close_header_fragment)
    ImageButton buttonClose;
    @BindView(R.id.no_highlights)
    TextView noHighlightsTV;
    /**
     * Starts as a wrapper around no listener, so row taps before attachment are dropped instead of
     * failing; onAttach replaces it when the activity implements the callback interface, and
     * onDetach clears it.
     */
    private HighlightActionCallbackListener mListener = createListener(null);
    @BindView(R.id.fragment_highlight_list)
    RecyclerView recyclerView;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public HighlightFragment() {
    }

    /**
     * Named constructor.
     */
    public static HighlightFragment newInstance() {
        // The bundle carries no values and nothing in this class reads the arguments.
        HighlightFragment fragment = new HighlightFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_highlight_list, container, false);

        ButterKnife.bind(this, view);
        isNightMode = ConfigService.getInstance(getContext()).getConfig().isNightMode();
        // Colours are changed only for night mode; in day mode the layout keeps its own colours.
        if (isNightMode) {
            UiUtil.setBackgroundColor(view, isNightMode);
            UiUtil.setTextColor(headerFragment, isNightMode);
            UiUtil.setTextColor(noHighlightsTV, isNightMode);
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeFragment();
            }
        });

        // Highlights are loaded off the UI thread
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on a background thread, maybe after the fragment has left its activity, so
                // the context comes from the list view; populateHighlights hops back to the UI
                // thread.
                populateHighlights(
                        HighlightService.getInstance(recyclerView.getContext()).getHighlights());
            }
        });

        // The adapter is attached only in the runnable that populateHighlights posts, which cannot
        // run before this UI-thread method returns, so the layout manager and divider are always
        // in place by then.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
    }

    private void populateHighlights(final List<Highlight> highlights) {
        // Called from the background task, so all view changes are posted to the UI thread
        // through the list view, which is there even once the fragment has left its activity.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // Example: an empty list from the service hides the list, shows the label and sets
                // no adapter; three highlights show the list with three rows and hide the label.
                if (highlights.size() > 0) {
                    recyclerView.
                            setVisibility(View.VISIBLE);
                    recyclerView.setAdapter(new HighlightRecyclerViewAdapter(highlights, mListener, isNightMode));
                    noHighlightsTV.setVisibility(View.GONE);
                } else {
                    recyclerView.
                            setVisibility(View.GONE);
                    noHighlightsTV.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void closeFragment() {
        // Pops the top back-stack entry, which removes this fragment when it was added on the back
        // stack.
        getActivity().getSupportFragmentManager().popBackStack();
    }


    @Override
    public void onAttach(Context context) {
        // Registration happens on every attach and is undone in onDetach, so events are received
        // only while the fragment is attached.
        EventBus.getDefault().register(this);
        super.onAttach(context);
        // An activity that does not implement the interface leaves the wrapper around no listener
        // in place, so row taps do nothing.
        if (context instanceof HighlightActionCallbackListener) {
            mListener = createListener((HighlightActionCallbackListener) context);
        }
    }

    /**
     * Every call is forwarded only when the wrapped listener is non-null; a selection also pops
     * this fragment, while delete and edit leave it open.
     */
    private HighlightActionCallbackListener createListener(final HighlightActionCallbackListener listener) {
        return new HighlightActionCallbackListener() {
            @Override
            public void onSelectedHighlight(Highlight highlight) {
                if (listener != null) {
                    listener.onSelectedHighlight(highlight);
                    closeFragment();
                }
            }

            @Override
            public void onDeleteHighlight(Highlight highlight) {
                if (listener != null) {
                    listener.onDeleteHighlight(highlight);
                }
            }

            @Override
            public void onEditNoteHighlight(Highlight highlight) {
                if (listener != null) {
                    listener.onEditNoteHighlight(highlight);
                }
            }
        };
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface HighlightActionCallbackListener {
        void onSelectedHighlight(Highlight item);

        void onDeleteHighlight(Highlight item);

        void onEditNoteHighlight(Highlight item);
    }

    /**
     * EventBus delivers on the posting thread by default, so the adapter is changed inside
     * runOnUiThread. A deletion removes the row and closes the fragment once none are left, for
     * example after deleting the only highlight of a one-row list; an update redraws the matching
     * row. Other HighlightEvent types change nothing.
     */
    @Subscribe
    public void onHighlightEvent(final HighlightEvent event) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HighlightRecyclerViewAdapter adapter = (HighlightRecyclerViewAdapter) recyclerView.getAdapter();
                if (event instanceof DeletedHighlightEvent) {
                    adapter.remove(event.getHighlight());
                    if (adapter.getItemCount() == 0) {
                        closeFragment();
                    }
                } else if (event instanceof UpdatedHighlightEvent) {
                    adapter.upate(event.getHighlight());
                }
            }
        });

    }


    @Override
    public void onDetach() {
        EventBus.getDefault().unregister(this);
        super.onDetach();
        // Cleared after unregistering so the fragment keeps no reference to the activity's
        // listener once detached.
        mListener = null;
    }
}
