/*
 * Stand-in for the platform's geocoding service, which the Robolectric host lacks: a Robolectric
 * shadow of android.location.Geocoder (named in src/test/resources/robolectric.properties) that
 * looks places up in a small table of real cities, covering the shipment API stand-in's
 * destinations and tracks.
 */
package geocoder;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@Implements(Geocoder.class)
public class ShadowCityGeocoder {

    /** A point this close to a city, in kilometres, is said to be in it. */
    private static final double NEAR_KM = 50;

    private static final Object[][] CITIES = {
            {"Pune", "Maharashtra", 18.5204, 73.8567},
            {"Mumbai", "Maharashtra", 19.0760, 72.8777},
            {"Ahmedabad", "Gujarat", 23.0225, 72.5714},
            {"Udaipur", "Rajasthan", 24.5854, 73.7125},
            {"Jaipur", "Rajasthan", 26.9124, 75.7873},
            {"New Delhi", "Delhi", 28.6139, 77.2090},
            {"Chennai", "Tamil Nadu", 13.0827, 80.2707},
            {"Bengaluru", "Karnataka", 12.9716, 77.5946},
    };

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) {
        if (locationName == null) {
            throw new IllegalArgumentException("locationName == null");
        }
        List<Address> found = new ArrayList<>();
        for (Object[] city : CITIES) {
            if (found.size() < maxResults && ((String) city[0]).equalsIgnoreCase(locationName.trim())) {
                found.add(address(city));
            }
        }
        return found;
    }

    /**
     * Unlike Android's Geocoder, which throws IllegalArgumentException for a latitude outside -90
     * to 90 or a longitude outside -180 to 180, this shadow checks no range and gives an empty
     * list for such a point, as no city lies within 50 km of it.
     */
    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        Object[] nearest = null;
        double nearestKm = NEAR_KM;
        for (Object[] city : CITIES) {
            double km = distanceKm(latitude, longitude, (Double) city[2], (Double) city[3]);
            if (km <= nearestKm) {
                nearest = city;
                nearestKm = km;
            }
        }
        List<Address> found = new ArrayList<>();
        if (nearest != null && maxResults > 0) {
            found.add(address(nearest));
        }
        return found;
    }

    private static Address address(Object[] city) {
        Address address = new Address(Locale.getDefault());
        address.setLocality((String) city[0]);
        address.setAdminArea((String) city[1]);
        address.setAddressLine(0, city[0] + ", " + city[1] + ", India");
        address.setCountryName("India");
        address.setLatitude((Double) city[2]);
        address.setLongitude((Double) city[3]);
        return address;
    }

    /** The great-circle distance by the haversine formula. */
    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
