/*
 * Shows nationwide and per-region case statistics fetched from a remote API, with a
 * pull-to-refresh gesture that fetches them again. After the layout is inflated, onViewCreated
 * binds the annotated views, starts the request and wires the refresh listener. The Retrofit
 * callback stores the response body in dashBoardStatsBO, and setData copies its counts into the
 * text views. Because the callback writes to bound views, those fields must be bound before any
 * request is queued.
 */
package com.ralvorix.covid19.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralvorix.covid19.R;
import com.ralvorix.covid19.RetrofitManager;
import com.ralvorix.covid19.items.DashBoardStatsBO;
import com.ralvorix.covid19.utils.Activities;
import com.ralvorix.covid19.utils.NetworkOP;
import com.wang.avi.AVLoadingIndicatorView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DashboardFragment extends Fragment {

    /**
     * Variables
     */
    private Activity activity;

    /**
     * Bundle keys shared by newInstance and onCreate; renaming one side alone would make the
     * values read back as null.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Binding fields
     */
    @BindView(R.id.scrollView)
    ScrollView scrollView;

    @BindView(R.id.tvConfirmCases)
    TextView tvConfirmCases;

    @BindView(R.id.tvTotalDeaths)
    TextView tvTotalDeaths;

    @BindView(R.id.tvCritical)
    TextView tvCritical;

    @BindView(R.id.tv24HoursCases)
    TextView tv24HoursCases;

    @BindView(R.id.tvBalochistan)
    TextView tvBalochistan;

    @BindView(R.id.tv24HoursDeaths)
    TextView tv24HoursDeaths;

    @BindView(R.id.tvICT)
    TextView tvICT;

    @BindView(R.id.tvPunjab)
    TextView tvPunjab;

    @BindView(R.id.tvSindh)
    TextView tvSindh;

    @BindView(R.id.tvKPK)
    TextView tvKPK;

    @BindView(R.id.tvAJK)
    TextView tvAJK;

    @BindView(R.id.tvGB)
    TextView tvGB;

    @BindView(R.id.tvTotalRecovered)
    TextView tvTotalRecovered;

    @BindView(R.id.avi)
    AVLoadingIndicatorView avi;

    @BindView(R.id.rvSwipeRefresh)
    SwipeRefreshLayout rvSwipeRefresh;

    /**
     * Holds the last successful response; it is replaced on every 200 reply and read only by
     * setData.
     */
    private DashBoardStatsBO dashBoardStatsBO;

    public DashboardFragment() {
        // Required empty public constructor
    }

    /**
     * Puts the values in the arguments bundle instead of constructor parameters, because the
     * framework recreates fragments through the empty constructor and restores only their
     * arguments.
     */
    public static DashboardFragment newInstance(String param1, String param2) {
        DashboardFragment fragment = new DashboardFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs after the fragment is attached, so this returns the hosting activity.
        activity = getActivity();
        // Without arguments, as when the plain constructor is used directly, both parameters stay
        // null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        return inflater.inflate(R.layout.fragment_dashboard, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come first because all three calls after it read the annotated view fields.
        ButterKnife.bind(this, view);

        initVariables();
        loadData();
        initSwipeRefresh();
    }

    //init
    private void initVariables() {


    }


    private void initSwipeRefresh() {
        /**
         * Sets up a SwipeRefreshLayout.OnRefreshListener that is invoked when the user
         * performs a swipe-to-refresh gesture.
         */
        rvSwipeRefresh.setColorSchemeResources(R.color.colorPrimary, R.color.colorAccent, R.color.colorPrimaryDark);
        // loadData only queues an asynchronous request, so setRefreshing(false) runs at once; the
        // swipe spinner disappears immediately and progress is shown by avi instead.
        rvSwipeRefresh.setOnRefreshListener(() -> {
            refreshData();
            rvSwipeRefresh.setRefreshing(false);
        });
    }

    /**
     * Passes false to hideAvi before queueing the request and true once any reply or failure
     * arrives. Each call queues a new request, so a refresh while one is in flight runs both, and
     * whichever 200 reply lands last sets the text.
     */
    private void loadData() {
        Activities.hideAvi(avi, false);
        RetrofitManager.AuthorizedApis(activity).GetDashBoardStats("statistics").enqueue(new Callback<DashBoardStatsBO>() {
            @Override
            public void onResponse(Call<DashBoardStatsBO> call, Response<DashBoardStatsBO> response) {
                // The indicator is released for every HTTP reply; codes other than 200 and 504 get
                // no further feedback.
                Activities.hideAvi(avi, true);
                if (response.code() == 200) {
                    dashBoardStatsBO = response.body();
                    setData();
                } else if (response.code() == 504) {
                    // A 504 reply gets its own timeout dialog rather than the generic network
                    // alert used in onFailure.
                    Activities.showInfoDialog(activity, activity.getResources().getString(R.string.connection_timeout), R.drawable.ic_timeout);
                }
            }

            @Override
            public void onFailure(Call<DashBoardStatsBO> call, Throwable t) {
                // onFailure covers requests that produced no HTTP reply at all, which are reported
                // through NetworkOP with the thrown error.
                Activities.hideAvi(avi, true);
                NetworkOP.showAlert(activity, t);
            }
        });
    }

    /**
     * String concatenation turns each count into text. The scroll view is only made visible here,
     * so the content appears once a first 200 reply has filled it.
     */
    private void setData() {

        tvConfirmCases.setText(dashBoardStatsBO.data.cases + "");
        tvCritical.setText(dashBoardStatsBO.data.critical + "");
        tv24HoursCases.setText(dashBoardStatsBO.data.todayCases + "");
        tv24HoursDeaths.setText(dashBoardStatsBO.data.todayDeaths + "");
        tvTotalDeaths.setText(dashBoardStatsBO.data.deaths + "");
        tvTotalRecovered.setText(dashBoardStatsBO.data.recovered + "");
        tvICT.setText(dashBoardStatsBO.data.provinces.ict + "");
        tvPunjab.setText(dashBoardStatsBO.data.provinces.punjab + "");
        tvSindh.setText(dashBoardStatsBO.data.provinces.sindh + "");
        tvKPK.setText(dashBoardStatsBO.data.provinces.kp + "");
        tvBalochistan.setText(dashBoardStatsBO.data.provinces.balochistan + "");
        tvAJK.setText(dashBoardStatsBO.data.provinces.ajk + "");
        tvGB.setText(dashBoardStatsBO.data.provinces.gb + "");
        scrollView.setVisibility(View.VISIBLE);
    }

    /**
     * A separate entry point for the swipe listener; it re-runs the same request as the first
     * load.
     */
    private void refreshData() {
        loadData();
    }

}
