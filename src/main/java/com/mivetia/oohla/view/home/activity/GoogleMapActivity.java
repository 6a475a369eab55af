/*
 * Lets the user pick a location on a Google map, from places near the device or from an address
 * search, and returns it to the caller. Once the map is ready, the last known device location gets
 * a marker and a Places current-place lookup fills the list. A search replaces the list with
 * autocomplete predictions and moves the marker to the first one. Tapping an item that has
 * coordinates returns it at once; an item with only a place id first has its coordinates fetched.
 * Result puts latitude, longitude and address into the result intent and finishes, with RESULT_OK
 * when the launch extra "messageChat" equals "messageChat" and code 10005 otherwise.
 */
package com.mivetia.oohla.view.home.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.AutocompleteSessionToken;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.PlaceLikelihood;
import com.google.android.libraries.places.api.model.TypeFilter;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FindAutocompletePredictionsRequest;
import com.google.android.libraries.places.api.net.FindCurrentPlaceRequest;
import com.google.android.libraries.places.api.net.FindCurrentPlaceResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.oohla.newworld.R;
import com.mivetia.oohla.view.home.adapter.GoogleMapRecyclerAdapter;
import com.mivetia.oohla.view.model.GetAroundSite;
import com.mivetia.oohla.view.model.smartmodelmanager.TextUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 谷歌地图
 */
public class GoogleMapActivity extends FragmentActivity implements OnMapReadyCallback {

    /**
     * Set in onMapReady; addMarker draws on it.
     */
    private GoogleMap map;
    private static final String KEY_CAMERA_POSITION = "camera_position";
    private static final String KEY_LOCATION = "location";
    private FusedLocationProviderClient fusedLocationProviderClient;
    /**
     * Restored from saved state and replaced by getLastLocation; while null, getAroundSite places
     * the marker on the first nearby place.
     */
    private Location lastKnownLocation;
    private PlacesClient placesClient;
    RecyclerView google_map_recycler;
    GoogleMapRecyclerAdapter googleMapRecyclerAdapter;
    /**
     * Replaced wholesale by both the nearby lookup and the search, then handed to the adapter.
     */
    List<GetAroundSite> getAroundSites;
    /**
     * Launch extra that decides which result code Result sets.
     */
    String messageChat;
    EditText search_ed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (savedInstanceState != null) {
            // Restores the device location saved under KEY_LOCATION after recreation.
            lastKnownLocation = savedInstanceState.getParcelable(KEY_LOCATION);
            savedInstanceState.getParcelable(KEY_CAMERA_POSITION);
        }

        setContentView(R.layout.activity_maps);
        messageChat = getIntent().getStringExtra("messageChat");
        initView();
    }

    private void initView() {

        Places.initialize(getApplicationContext(), "YOUR_PLACES_API_KEY");
        // One client serves the current-place lookup, autocomplete and fetchPlace calls.
        placesClient = Places.createClient(this);
        fusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map loads asynchronously; onMapReady is called on this activity when it is ready.
        mapFragment.getMapAsync(this);

        google_map_recycler = findViewById(R.id.google_map_recycler);
        // Starts with no data; replaceData fills it later.
        googleMapRecyclerAdapter = new GoogleMapRecyclerAdapter(this,null) {
            @Override
            protected void onItemClick(GetAroundSite result) {
                // Search results are built with only a name and place id, so their coordinates
                // read 0,0; those are fetched with isSure true, which returns the place once it
                // arrives. Nearby results already carry coordinates and return directly.
                if (result.getLatitude() == 0 && result.getLongitude() == 0 && !TextUtil.isEmpty(result.getSiteName()) && !TextUtil.isEmpty(result.getPlaceId())) {
                    getLat_Long(result.getPlaceId(), true);
                } else {
                    Result(result.getLatitude(), result.getLongitude(), result.getSiteName());
                }
            }
        };
        google_map_recycler.setLayoutManager(new LinearLayoutManager(this));
        google_map_recycler.setItemAnimator(new DefaultItemAnimator());
        google_map_recycler.setAdapter(googleMapRecyclerAdapter);
        google_map_recycler.setHasFixedSize(true);
        google_map_recycler.setNestedScrollingEnabled(false);

        search_ed = findViewById(R.id.search_ed);
        // Acts only on the keyboard's search action with non-blank text; returning false leaves
        // the event unconsumed.
        search_ed.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (search_ed.getText().toString().trim().length() > 0) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    FindAutocompletePredictionsRequest(search_ed.getText().toString().trim());
                }
            }
            return false;
        });
        // Clearing empties the box; cancel finishes without setting a result.
        findViewById(R.id.remove_img).setOnClickListener(view -> search_ed.setText(""));
        findViewById(R.id.cancel_tv).setOnClickListener(view -> finish());
    }

    @Override
    public void onMapReady(GoogleMap map) {
        this.map = map;
        // The location is requested only after the map exists, because addMarker needs it.
        getDeviceLocation();
    }

    private void getDeviceLocation() {
        try {
            // A SecurityException from a missing location permission is swallowed, so the nearby
            // lookup below still runs.
            Task<Location> locationResult = fusedLocationProviderClient.getLastLocation();
            locationResult.addOnCompleteListener(this, task -> {
                if (task.isSuccessful()) {
                    lastKnownLocation = task.getResult();
                    if (lastKnownLocation != null) {
                        addMarker(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude());
                    }
                }
            });
        } catch (SecurityException e) {
        }
        // Starts without waiting for the last-location task to complete.
        getAroundSite();
    }

    /**
     * 根据当前位置获取附近地址
     */
    public void getAroundSite() {
        // A fresh list per lookup, so older results are dropped.
        getAroundSites = new ArrayList<>();
        List<Place.Field> fields = new ArrayList<>();
        fields.add(Place.Field.LAT_LNG);
        fields.add(Place.Field.NAME);
        FindCurrentPlaceRequest request = FindCurrentPlaceRequest.newInstance(fields);
        // Without fine location permission it returns quietly and the list stays empty.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        Task<FindCurrentPlaceResponse> placeResponse = placesClient.findCurrentPlace(request);
        placeResponse.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                FindCurrentPlaceResponse response = task.getResult();
                for (PlaceLikelihood placeLikelihood : response.getPlaceLikelihoods()) {
                    // Only LAT_LNG and NAME were requested, so each site gets its name and
                    // coordinates.
                    getAroundSites.add(new GetAroundSite(placeLikelihood.getPlace().getName(), placeLikelihood.getPlace().getLatLng().latitude, placeLikelihood.getPlace().getLatLng().longitude));
                }
                // The first nearby place gets the marker only when no device location is known
                // yet.
                if (lastKnownLocation == null && !getAroundSites.isEmpty()) {
                    addMarker(getAroundSites.get(0).getLatitude(), getAroundSites.get(0).getLongitude());
                }
                googleMapRecyclerAdapter.replaceData(getAroundSites);
            }
        });
    }

    /**
     * 根据输入的地址查询地址信息
     */
    public void FindAutocompletePredictionsRequest(String address) {
        AutocompleteSessionToken token = AutocompleteSessionToken.newInstance();
        // Limits predictions to addresses in AU, NZ and CN, with a new session token for each
        // search.
        FindAutocompletePredictionsRequest request = FindAutocompletePredictionsRequest.builder().setCountries("AU", "NZ", "CN").setTypeFilter(TypeFilter.ADDRESS).setSessionToken(token).setQuery(address).build();
        placesClient.findAutocompletePredictions(request).addOnSuccessListener(response -> {
            List<AutocompletePrediction> predictions = response.getAutocompletePredictions();
            // With no predictions a toast is shown and the current list is kept.
            if (predictions.size() == 0) {
                Toast.makeText(this, "未搜索到相關地理位置信息", Toast.LENGTH_SHORT).show();
                return;
            }
            getAroundSites = new ArrayList<>();
            for (AutocompletePrediction prediction : predictions) {
                // The primary text is taken without styling; coordinates stay unset and are
                // fetched by place id when needed.
                getAroundSites.add(new GetAroundSite(prediction.getPrimaryText(null).toString(), prediction.getPlaceId()));
            }
            if (getAroundSites != null && getAroundSites.size() > 0) {
                // Clears the box, shows the predictions and fetches the first one's coordinates
                // only to move the marker, since isSure is false.
                search_ed.setText("");
                googleMapRecyclerAdapter.replaceData(getAroundSites);
                getLat_Long(getAroundSites.get(0).getPlaceId(), false);
            }
        }).addOnFailureListener(exception -> {
        });
    }

    /**
     * 根据placeId获取经纬度
     */
    public void getLat_Long(String placeId, boolean isSure) {
        // Specify the fields to return.
        List<Place.Field> placeFields = Arrays.asList(Place.Field.NAME, Place.Field.LAT_LNG);
        // Construct a request object, passing the place ID and fields array.
        FetchPlaceRequest request = FetchPlaceRequest.newInstance(placeId, placeFields);
        // Failures are ignored. A place without coordinates does nothing; otherwise the marker
        // moves, and with isSure true the place's name is returned as the address.
        placesClient.fetchPlace(request).addOnSuccessListener(response -> {
            Place place = response.getPlace();
            if (place.getLatLng() != null) {
                addMarker(place.getLatLng().latitude, place.getLatLng().longitude);
                if (isSure) {
                    Result(place.getLatLng().latitude, place.getLatLng().longitude, place.getName());
                }
            }
        }).addOnFailureListener((exception) -> {
        });
    }

    /**
     * 移动谷歌地图中心点并添加标记
     */
    public void addMarker(double lat, double lon) {
        LatLng latLng = new LatLng(lat, lon);
        // Clearing first keeps at most one marker; the camera jumps to it at zoom 16.
        map.clear();
        map.addMarker((new MarkerOptions()).position(latLng));
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16.0f));
    }


    public void Result(double latitude, double longitude, String address) {
        Intent intent = new Intent();
        // Coordinates go into the intent as strings, so a latitude of 22.3 becomes "22.3".
        intent.putExtra("latitude", latitude + "");
        intent.putExtra("longitude", longitude + "");
        intent.putExtra("address", address);
        // Only the exact value "messageChat" selects RESULT_OK; null, empty or any other value
        // falls through to 10005.
        if (messageChat != null && messageChat.length() > 0 && messageChat.equals("messageChat")) {
            setResult(Activity.RESULT_OK, intent);
        } else {
            setResult(10005, intent);
        }
        finish();
    }
}
