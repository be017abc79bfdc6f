/*
 * A map screen that runs in one of two modes, chosen by an intent extra. In pick mode the point
 * under a fixed marker at the camera centre is returned to the caller as a result; in show mode a
 * given location is marked with a pin. The companion builds the launch intents and reads the
 * returned result back into a Location. onCreate wires the buttons and requests the map
 * asynchronously, and only onMapReady installs the camera-idle listener and branches on the mode,
 * so map is touched only after that. showCurrentLocation stores the point and asks the presenter
 * for an address, which returns through onGetAddressSuccess into the address text view.
 */
package com.ralvevex.app7004.activity.maps

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ralvevex.app7004.R
import com.ralvevex.app7004.activity.base.BaseActivity
import com.ralvevex.app7004.model.Location
import com.ralvevex.app7004.model.about.Coordinates
import com.ralvevex.app7004.util.bitmapDescriptorFromVector
import com.ralvevex.app7004.util.extension.android.colorizeDrawable
import com.ralvevex.app7004.util.extension.android.setVisible
import com.ralvevex.app7004.util.toast.showErrorToast
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MapStyleOptions
import com.google.android.gms.maps.model.MarkerOptions

class MapActivity : BaseActivity(), MapContract.View {

    companion object {

        /**
         * Extra key for the mode; when it is absent, initMapMode falls back to pick mode.
         */
        private const val MODE_PREF = "MODE_PREF"
        private const val PICK_LOCATION_MODE = 0
        private const val SHOW_LOCATION_MODE = 1

        private const val LOCATION_PREF = "LOCATION_PREF"

        /**
         * Result keys written by onSendLocationClicked and read by getLocation, so both sides must
         * use the same constants.
         */
        private const val LATITUDE_EXTRA = "LTD_PREF"
        private const val LNG_PREF = "LNG_PREF"
        private const val ADDRESS_PREF = "ADDRESS_PREF"

        /**
         * Applied only when showCurrentLocation is called with isZoom true.
         */
        private const val DEFAULT_ZOOM_LEVEL = 18F

        /**
         * Opens the screen in show mode; the location travels as an extra that showLocation reads
         * back with getParcelableExtra.
         */
        fun showLocation(context: Context, location: Location) {
            val intent = Intent(context, MapActivity::class.java)
            with(intent) {
                putExtra(MODE_PREF, SHOW_LOCATION_MODE)
                putExtra(LOCATION_PREF, location)
            }
            context.startActivity(intent)
        }

        /**
         * Opens pick mode so the fragment receives the result under requestCode; the result data
         * is built by onSendLocationClicked.
         */
        fun pickLocation(fragment: Fragment, requestCode: Int) {
            val intent = Intent(fragment.context, MapActivity::class.java)
            intent.putExtra(MODE_PREF, PICK_LOCATION_MODE)
            fragment.startActivityForResult(intent, requestCode)
        }

        /**
         * Rebuilds a Location from result data. A null intent, as with a cancelled result, gives
         * null. An intent without the extras gives coordinates (0.0, 0.0) and whatever
         * getStringExtra returns for a missing key, which is null.
         */
        fun getLocation(intent: Intent?): Location? {
            return if (intent != null) {

                val latitude = intent.getDoubleExtra(LATITUDE_EXTRA, 0.toDouble())
                val lng = intent.getDoubleExtra(LNG_PREF, 0.toDouble())
                val address = intent.getStringExtra(ADDRESS_PREF)

                Location(address, Coordinates(latitude, lng))
            } else {
                null
            }
        }

    }

    /**
     * mode is set only in initMapMode, which runs after the map is ready; until then it holds 0,
     * which equals PICK_LOCATION_MODE, so this reports true.
     */
    override fun isPickLocation() = mode == PICK_LOCATION_MODE

    private lateinit var presenter: MapContract.Presenter

    private lateinit var map: GoogleMap
    private var mode: Int = 0
    /**
     * The last camera position the idle listener acted on; because it starts null, the first idle
     * event always triggers a refresh.
     */
    private var previousCameraPosition: CameraPosition? = null
    /**
     * The point the send button returns; while it is null the button does nothing.
     */
    private var currentLocation: LatLng? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before content is set, so this precedes
        // setContentView; the bar is then hidden.
        window.requestFeature(Window.FEATURE_ACTION_BAR)
        super.onCreate(savedInstanceState)

        supportActionBar?.hide()

        setContentView(R.layout.activity_maps)

        val backButton = findViewById<ImageView>(R.id.backButton)
        backButton.setOnClickListener { onBackClicked() }
        backButton.drawable.colorizeDrawable(Color.BLACK)

        val sendLocationButton = findViewById<TextView>(R.id.sendLocationButton)
        sendLocationButton.setOnClickListener { onSendLocationClicked() }

        // getMapAsync later calls onMapReady on this activity, which is why the view contract
        // extends OnMapReadyCallback.
        val mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment
        mapFragment.getMapAsync(this)

        // The activity serves as both the presenter's view and its context.
        presenter = MapPresenter(this, this)
    }

    /**
     * Tints the pick-mode controls with brandColor; it is only called in pick mode.
     */
    private fun initViews() {
        val sendLocationButton = findViewById<TextView>(R.id.sendLocationButton)
        // Empty compound drawable slots are null, hence the check.
        sendLocationButton.compoundDrawablesRelative.forEach {
            if (it != null) {
                it.colorizeDrawable(brandColor)
            }
        }
        sendLocationButton.setTextColor(brandColor)

        val markerImage = findViewById<ImageView>(R.id.markerImageView)
        markerImage.drawable.colorizeDrawable(brandColor)

        val locationIcon = findViewById<ImageView>(R.id.locationIcon)
        locationIcon.drawable.colorizeDrawable(brandColor)
    }

    /**
     * Stores the map, applies the raw style, installs the idle listener and only then selects the
     * mode, because every later use of map depends on this assignment.
     */
    @SuppressLint("MissingPermission")
    override fun onMapReady(googleMap: GoogleMap) {
        map = googleMap
        map.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.style_json))
        // Refreshes the point and address whenever the camera settles at another position than
        // the last recorded one: a pan or a zoom.
        map.setOnCameraIdleListener {
            val currentPosition = map.cameraPosition
            if (previousCameraPosition != currentPosition) {
                // googleMap is the same object as map, so this records the position just compared.
                previousCameraPosition = googleMap.cameraPosition
                val coordinates = currentPosition.target
                // false keeps the zoom the user chose, since newLatLng recentres without changing
                // the zoom.
                showCurrentLocation(coordinates, false)
            }
        }
        initMapMode()
    }

    /**
     * Also reached when the presenter handles a denied permission; the caller sees RESULT_CANCELED
     * with no data.
     */
    override fun goBack() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    /**
     * Called by the presenter only after location permission is granted.
     */
    override fun showRootView() {
        val rootView = findViewById<FrameLayout>(R.id.rootView)
        rootView.visibility = View.VISIBLE
    }

    override fun showPermissionToast() {
        showErrorToast(R.string.PERMISSION_LOCATION)
    }

    /**
     * Sets the selection, moves the camera and fetches the address, which the presenter returns
     * through onGetAddressSuccess. For example, the first device fix passes true and the map jumps
     * to zoom 18, while later idle events pass false.
     */
    override fun showCurrentLocation(latLng: LatLng, isZoom: Boolean) {
        currentLocation = latLng
        val cameraUpdate = if (isZoom) {
            CameraUpdateFactory.newLatLngZoom(latLng, DEFAULT_ZOOM_LEVEL)
        } else {
            CameraUpdateFactory.newLatLng(latLng)
        }
        map.animateCamera(cameraUpdate)
        presenter.getAddressFromCoordinates(latLng)
    }

    override fun showLocationError() {
        showErrorToast(R.string.CANNOT_FIND_LOCATION)
    }

    /**
     * The text shown here, including the UNKNOWN string for an empty result, is what
     * onSendLocationClicked sends back as the address.
     */
    override fun onGetAddressSuccess(address: String) {
        if (address.isNotEmpty()) {
            val addressView = findViewById<TextView>(R.id.addressTextView)
            addressView.text = address
        } else {
            val addressView = findViewById<TextView>(R.id.addressTextView)
            addressView.setText(R.string.UNKNOWN)
        }
    }

    /**
     * The presenter hands the codes to its PermissionHelper, which calls the granted or denied
     * listener set up in attemptRequestLocation.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        presenter.onRequestPermissionsResult(requestCode, grantResults)
    }

    /* private */

    private fun onBackClicked() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    /**
     * The address is taken from the text view rather than a lookup, so it matches what the user
     * currently sees.
     */
    private fun onSendLocationClicked() {
        if (currentLocation != null) {
            val resultIntent = Intent()
            resultIntent.putExtra(LATITUDE_EXTRA, currentLocation!!.latitude)
            resultIntent.putExtra(LNG_PREF, currentLocation!!.longitude)

            val addressView = findViewById<TextView>(R.id.addressTextView)
            resultIntent.putExtra(ADDRESS_PREF, addressView.text.toString())

            setResult(Activity.RESULT_OK, resultIntent)
            finish()
        }
    }

    private fun initMapMode() {
        // A missing extra means pick mode. Any value other than 0 or 1 matches no branch, so
        // nothing is shown or requested.
        mode = intent.getIntExtra(MODE_PREF, PICK_LOCATION_MODE)
        when (mode) {
            PICK_LOCATION_MODE -> {
                showPickLocationViews()
                initViews()
                // On grant, the presenter reveals the root view and requests the device location,
                // which arrives through showCurrentLocation.
                presenter.attemptRequestLocation(this)
            }
            SHOW_LOCATION_MODE -> {
                hidePickLocationsViews()
                showLocation()
            }
        }
    }

    private fun showLocation() {
        // Without the extra, no marker is added and the camera is not moved.
        val location = intent.getParcelableExtra<Location>(LOCATION_PREF)
        if (location != null) {
            val coordinates = location.coordinates
            val latLng = LatLng(coordinates.latitude, coordinates.longitude)
            map.addMarker(MarkerOptions()
                    .position(latLng)
                    .icon(bitmapDescriptorFromVector(this, R.drawable.ic_event_location_pin)))
            // Zooms to DEFAULT_ZOOM_LEVEL on the pin and looks up its address.
            showCurrentLocation(latLng, true)
        }
    }

    private fun showPickLocationViews() {
        val markerImage = findViewById<ImageView>(R.id.markerImageView)
        markerImage.setVisible(true)

        val sendLocationButton = findViewById<TextView>(R.id.sendLocationButton)
        sendLocationButton.setVisible(true)
    }

    private fun hidePickLocationsViews() {
        val markerImage = findViewById<ImageView>(R.id.markerImageView)
        markerImage.setVisible(false)

        val sendLocationButton = findViewById<TextView>(R.id.sendLocationButton)
        sendLocationButton.setVisible(false)
    }

}
