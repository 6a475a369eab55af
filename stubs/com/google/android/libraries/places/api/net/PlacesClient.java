// Stand-in for the Places SDK's PlacesClient (not served here): searches the place list in
// places.json of this stand-in (read from the working directory, the project folder). The
// current place is the list ordered by distance from the device's last known location.
package com.google.android.libraries.places.api.net;

import android.content.Context;
import android.location.Location;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.model.PlaceLikelihood;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

public class PlacesClient {

    private static final String PLACES_FILE = "stubs/com/google/android/libraries/places/places.json";
    private static final int NOT_FOUND = 13;

    private final Context context;

    public PlacesClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public Task<FindAutocompletePredictionsResponse> findAutocompletePredictions(FindAutocompletePredictionsRequest request) {
        return run(() -> {
            String q = request.query.toLowerCase(Locale.ROOT);
            List<AutocompletePrediction> found = new ArrayList<>();
            for (JSONObject p : places()) {
                boolean inCountry = request.countries.isEmpty() || request.countries.contains(p.getString("country"));
                boolean matches = p.getString("name").toLowerCase(Locale.ROOT).contains(q)
                        || p.getString("address").toLowerCase(Locale.ROOT).contains(q);
                if (inCountry && matches) {
                    found.add(new AutocompletePrediction(p.getString("id"), p.getString("name"), request.query));
                }
            }
            return new FindAutocompletePredictionsResponse(found);
        });
    }

    public Task<FindCurrentPlaceResponse> findCurrentPlace(FindCurrentPlaceRequest request) {
        return run(() -> {
            List<JSONObject> list = places();
            Location here = LocationServices.getFusedLocationProviderClient(context).getLastLocation().getResult();
            if (here != null) {
                list.sort(Comparator.comparingDouble(p -> distance(here, p)));
            }
            List<PlaceLikelihood> likelihoods = new ArrayList<>();
            for (JSONObject p : list) {
                likelihoods.add(new PlaceLikelihood(place(p, request.fields)));
            }
            return new FindCurrentPlaceResponse(likelihoods);
        });
    }

    public Task<FetchPlaceResponse> fetchPlace(FetchPlaceRequest request) {
        return run(() -> {
            for (JSONObject p : places()) {
                if (p.getString("id").equals(request.placeId)) {
                    return new FetchPlaceResponse(place(p, request.fields));
                }
            }
            throw new ApiException(NOT_FOUND, "no place " + request.placeId);
        });
    }

    /**
     * The work runs on the calling thread, and the task is finished before it is returned, unlike
     * the library, whose tasks complete later.
     */
    private static <T> Task<T> run(Callable<T> work) {
        try {
            return Task.forResult(work.call());
        } catch (Exception e) {
            return Task.forException(e);
        }
    }

    private static List<JSONObject> places() throws Exception {
        JSONArray a = new JSONArray(new String(Files.readAllBytes(Paths.get(PLACES_FILE)), StandardCharsets.UTF_8));
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) {
            list.add(a.getJSONObject(i));
        }
        return list;
    }

    private static Place place(JSONObject p, List<Place.Field> fields) {
        return new Place(fields.contains(Place.Field.NAME) ? p.optString("name") : null,
                fields.contains(Place.Field.LAT_LNG) ? new LatLng(p.optDouble("lat"), p.optDouble("lng")) : null);
    }

    private static float distance(Location here, JSONObject p) {
        float[] d = new float[1];
        Location.distanceBetween(here.getLatitude(), here.getLongitude(), p.optDouble("lat"), p.optDouble("lng"), d);
        return d[0];
    }
}
