/*
 * Shows a book-information panel with the title and cover from EpubReaderService, plus a page
 * slider, a page field, a percentage label and a chapter list built from PaginationService. Every
 * page control goes through setCurrentPage. It clamps the shared currentPage, refreshes the
 * slider, field and label, and re-selects the chapter when the page falls in another chapter. The
 * reader only moves when goToPage hands currentPage to the listener and pops the back stack.
 * onCreate must run before onCreateView, because the first setCurrentPage call uses the totalPages
 * and currentPage that onCreate reads.
 */
package es.welvelio.bookbreader.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.welvelio.bookbreader.R;
import es.welvelio.bookbreader.model.ChapterInfo;
import es.welvelio.bookbreader.model.PageInfo;
import es.welvelio.bookbreader.service.ConfigService;
import es.welvelio.bookbreader.service.epubreader.EpubReaderService;
import es.welvelio.bookbreader.service.epubreader.EpubReaderServiceException;
import es.welvelio.bookbreader.service.pagination.PaginationService;
import es.welvelio.bookbreader.util.UiUtil;

import java.text.DecimalFormat;

/**
 * Adapter chapter clicks arrive in onChapterClick because this fragment is the adapter's callback.
 */
public class BookInformationFragment extends Fragment implements ChapterRecyclerViewAdapter.OnChapterActionCallbackListener {

    @BindView(R.id.bnt_close_header_fragment)
    ImageButton buttonClose;
    @BindView(R.id.tv_header_fragment)
    TextView headerFragment;
    @BindView(R.id.pageNumberEditText)
    EditText pageNumberEditText;
    @BindView(R.id.goButton)
    ImageView goButton;
    @BindView(R.id.bookpageSeekBar)
    SeekBar bookpageSeekBar;
    @BindView(R.id.end_page)
    TextView endPageTextView;
    @BindView(R.id.chapterTitleTextView)
    TextView chapterTitleTextView;
    @BindView(R.id.chaptersRecyclerVier)
    RecyclerView chaptersRecyclerVier;
    @BindView(R.id.coverImg)
    ImageView coverImage;

    /**
     * -1 makes the first setCurrentPage call select a chapter, as long as no chapter is numbered
     * -1.
     */
    private int currentChapter = -1;

    /**
     * Set in onAttach, so it is never null while attached; it is null again after onDetach.
     */
    private OnBookInformationListener mListener;

    public static final String CURRENT_PAGE = "currentPage";
    /**
     * 0-based page shown in the panel; goToPage passes it to the listener unchanged.
     */
    private int currentPage = -1;
    /**
     * Read once in onCreate; later changes in PaginationService are not picked up by this
     * instance.
     */
    private int totalPages;

    public BookInformationFragment() {
        // Required empty public constructor
    }

    /**
     * pageNumber is 0-based, because onCreateView passes it straight to setCurrentPage.
     */
    public static BookInformationFragment newInstance(int pageNumber) {
        BookInformationFragment fragment = new BookInformationFragment();
        Bundle args = new Bundle();
        args.putInt(CURRENT_PAGE, pageNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read without a null check, so instances must come from newInstance.
        currentPage = getArguments().getInt(CURRENT_PAGE);
        totalPages = PaginationService.getInstance(getContext()).getTotalPages();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_book_information, container, false);
        // Consuming every touch on the root stops taps falling through to views behind the panel.
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Must run before any bound field is used below.
        ButterKnife.bind(this, v);

        boolean nigtMode = ConfigService.getInstance(getContext()).getConfig().isNightMode();
        // If the service throws, header and cover keep their layout defaults.
        try {
            headerFragment.setText(EpubReaderService.getInstance(getContext()).getTitle());
            coverImage.setImageBitmap(EpubReaderService.getInstance(getContext()).getCover());
        } catch (EpubReaderServiceException e) {}

        bookpageSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if(fromUser) {
                    // The slider shows the 1-based page, so the 0-based page is progress - 1.
                    setCurrentPage(progress - 1);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        pageNumberEditText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_UP) {
                    // Touching the right half moves forward one page, the left half moves back;
                    // the touch and the midpoint are both taken from the field's own left edge.
                    int media = pageNumberEditText.getWidth() / 2;
                    pageNumberEditText.getCompoundDrawables()[2].getBounds().width();
                    pageNumberEditText.getCompoundDrawables()[0].getBounds().width();
                    // A touch exactly on the midpoint takes this branch. With width 300 and media
                    // 150, x=150 moves forward and x=149 moves back.
                    if (event.getX() >= media) {
                        // setCurrentPage keeps the page inside the book.
                        setCurrentPage(currentPage + 1);
                        // Returning false leaves the touch unconsumed, so the EditText still
                        // handles it (focus, cursor).
                        return false;
                    }
                    if (event.getX() <= media) {
                        setCurrentPage(currentPage -1);
                        return false;
                    }
                }
                return false;
            }
        });
        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToPage();
            }
        });
        chaptersRecyclerVier.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.line_horizontal));
        chaptersRecyclerVier.addItemDecoration(dividerItemDecoration);
        chaptersRecyclerVier.setAdapter(new ChapterRecyclerViewAdapter(
                PaginationService.getInstance(getContext()).getChapters(), this, nigtMode));
        // positionStart is compared with currentChapter, so chapter numbers serve as adapter
        // positions; a change reported there scrolls the list to that row.
        chaptersRecyclerVier.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                super.onItemRangeChanged(positionStart, itemCount);
                if(positionStart == currentChapter) {
                    chaptersRecyclerVier.getLayoutManager().scrollToPosition(currentChapter);
                }
            }
        });

        // The max must be set first, because setProgress clamps to the current max (100 by
        // default), which would cap page 150 at 100.
        setTotalPages(totalPages);
        setCurrentPage(currentPage);

        // COLORES
        UiUtil.setBackgroundColor(v, nigtMode);
        UiUtil.setTextColor(pageNumberEditText, nigtMode);
        UiUtil.setTextColor(chapterTitleTextView, nigtMode);
        UiUtil.setTextColor(headerFragment, nigtMode);
        UiUtil.setTextColor(endPageTextView, nigtMode);
        UiUtil.setColor(bookpageSeekBar, nigtMode);

        return v;
    }

    private void goToPage() {
        mListener.onNavigatePage(currentPage);
        closeFragment();
    }

    /**
     * page is 0-based and is kept between the first and the last page. Example: page 9 of 200
     * shows "10" and "5% / 200". The chapter row is refreshed only when the chapter changes.
     */
    private void setCurrentPage(int page) {
        // With totalPages 200, page 250 becomes 199 and page -1 becomes 0; with totalPages 0 the
        // result is 0.
        currentPage = Math.max(0, Math.min(page, totalPages - 1));
        int pageToShow = currentPage + 1;

        // Progress is 1-based and the max equals totalPages, so the last page fills the slider.
        bookpageSeekBar.setProgress(pageToShow);
        pageNumberEditText.setText(String.valueOf(pageToShow));
        // The "#" pattern rounds to a whole number: page 0 of 3 gives 1/3*100 = 33.3, shown as
        // "33% / 3".
        endPageTextView.setText(new DecimalFormat("#").format((double) pageToShow / totalPages * 100) + "% / "
                + totalPages);

        PageInfo pageInfo = PaginationService.getInstance(getContext())
                .getPage(currentPage);
        ChapterInfo chapterInfo = pageInfo.getChapterInfo();
        if(currentChapter != chapterInfo.getNumber()) {
            setCurrentChapter(chapterInfo);
        }
    }

    private void setCurrentChapter(ChapterInfo chapterInfo) {
        // Stored before selectChapter, so any range change the adapter reports during that call is
        // compared with the new chapter.
        currentChapter = chapterInfo.getNumber();

        chapterTitleTextView.setText(chapterInfo.getTitle());
        ((ChapterRecyclerViewAdapter)chaptersRecyclerVier.getAdapter())
                .selectChapter(currentChapter);
    }

    private void setTotalPages(int totalPages) {
        bookpageSeekBar.setMax(totalPages);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Closing here leaves the reader where it was, unlike goToPage.
        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeFragment();
            }
        });
    }

    private void closeFragment() {
        // Pops the top back-stack entry of the hosting activity, whichever fragment that entry
        // added.
        getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnBookInformationListener) {
            mListener = (OnBookInformationListener) context;
        } else {
            // A no-op fallback keeps goToPage from failing when the host does not implement the
            // interface.
            mListener = new OnBookInformationListener() {
                @Override
                public void onNavigatePage(int page) {
                    // Nada
                }
            };
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the activity that was set in onAttach.
        mListener = null;
    }

    @Override
    public void onChapterClick(ChapterInfo chapterInfo, boolean isDoubleClick) {
        // A single click moves the panel to the chapter's first page; a double click also
        // navigates and closes.
        setCurrentPage(chapterInfo.getPageIndex());
        if(isDoubleClick) {
            goToPage();
        }
    }

    /**
     * The host receives the 0-based page chosen in this panel.
     */
    public interface OnBookInformationListener {
        void onNavigatePage(int page);
    }
}
