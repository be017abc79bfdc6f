/*
 * Checks the shop, booking, currency, config, cart, storage and schedule rules on plain model
 * objects, with a Robolectric context only where preferences or the Realm database are needed.
 * Prices are built per currency with the prices helper, so each assertion names the currency it
 * reads. Carts are driven by adding copies of one product with a picked dimension and are read
 * back as lines with their counts. The schedule test moves the clock to the shop's noon and asks
 * whether it is open for a given hour offset.
 */
package com.ralvevex.app7004.model

import android.preference.PreferenceManager
import com.ralvevex.app7004.db.repository.mycart.ProductCartRealmRepository
import com.ralvevex.app7004.model.about.DailySchedule
import com.ralvevex.app7004.model.about.TimePeriod
import com.ralvevex.app7004.model.about.shopschedule.ShopSchedule
import com.ralvevex.app7004.model.booking.bookingservice.BookingService
import com.ralvevex.app7004.model.booking.bookingservice.calculateDiscountPercent
import com.ralvevex.app7004.model.booking.bookingservice.calculateFinalPrices
import com.ralvevex.app7004.model.booking.bookingservice.isDiscounted
import com.ralvevex.app7004.model.settings.Currency
import com.ralvevex.app7004.model.settings.appconfig.AppConfig
import com.ralvevex.app7004.model.settings.appconfig.isBrandValid
import com.ralvevex.app7004.model.settings.appconfig.isSettingsValid
import com.ralvevex.app7004.model.settings.appbrand.AppBrand
import com.ralvevex.app7004.model.shop.coupon.Discount
import com.ralvevex.app7004.model.shop.productdetails.ProductCartStorageModel
import com.ralvevex.app7004.model.shop.productdetails.baseproductmodel.lowestPriceDimension
import com.ralvevex.app7004.model.shop.productdetails.component.Component
import com.ralvevex.app7004.model.shop.productdetails.component.freeStatus
import com.ralvevex.app7004.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app7004.model.shop.productdetails.price.Price
import com.ralvevex.app7004.model.shop.productdetails.product.ProductModel
import com.ralvevex.app7004.model.shop.productdetails.product.availableFreeComponents
import com.ralvevex.app7004.model.shop.productdetails.product.firstAvailableDimension
import com.ralvevex.app7004.model.shop.productdetails.product.isOutOfStock
import com.ralvevex.app7004.model.shop.productdetails.product.setupComponentFreeStatus
import com.ralvevex.app7004.model.tool.CurrenciesManager
import com.ralvevex.app7004.model.tool.ProductCartManager
import com.ralvevex.app7004.model.tool.isOpenNow
import io.realm.Realm
import io.realm.RealmConfiguration
import java.util.Calendar
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Currency ids used in every price list; any other id, such as 3 below, has no price.
 */
private const val USD = 1
private const val EUR = 2

@RunWith(RobolectricTestRunner::class)
class ModelRulesTest {

    /**
     * Two prices, one per currency; the second defaults to the first when only one value is given.
     */
    private fun prices(usd: Double, eur: Double = usd) = listOf(Price(usd, USD), Price(eur, EUR))

    @Test
    fun productPriceTakesDiscountDimensionAndPaidComponents() {
        val small = Dimension(id = 1, prices = prices(20.0), quantity = 5)
        val large = Dimension(id = 2, prices = prices(30.0), discount = 50.0, isDiscounted = true, quantity = 5)
        val extra = Component(id = 9, prices = prices(3.0), selectedNotFreeCount = 2)
        val product = ProductModel(prices = prices(100.0, 90.0), discount = 20.0, isDiscounted = true,
                dimensions = listOf(small, large), pickedComponents = listOf(extra), quantityInCart = 2)
        // A 20 percent discount on the 100.0 USD price gives 80.0.
        assertEquals(80.0, product.discountedPrice(USD), 0.001)
        // Currency 3 has no price in the list, which reads as 0.0.
        assertEquals(0.0, product.price(3), 0.001)
        // With no dimension picked, the product's own 80.0 is the unit price; two paid picks of a
        // 3.0 component add 6.0, and two in the cart double it to 172.0.
        assertEquals((80.0 + 6.0) * 2, product.totalPrice(USD), 0.001)
        product.pickedDimension = large
        // The picked dimension's price replaces the product's: 30.0 at 50 percent is 15.0, so (15
        // + 6) times 2 is 42.0.
        assertEquals((15.0 + 6.0) * 2, product.totalPrice(USD), 0.001)
        // Compared after discounts, the large dimension at 15.0 is below the small one at 20.0.
        assertEquals(large, lowestPriceDimension(product, USD))
    }

    @Test
    fun stockCountsWhatTheCartHolds() {
        val soldOut = Dimension(id = 1, quantity = 2, quantityInCart = 2)
        val left = Dimension(id = 2, quantity = 3, quantityInCart = 1)
        // Stock left is quantity minus what the cart holds: 2 minus 2 leaves none, 3 minus 1
        // leaves two, so one dimension with stock keeps the product available and is the first
        // available one.
        assertFalse(ProductModel(dimensions = listOf(soldOut, left)).isOutOfStock())
        assertEquals(left, ProductModel(dimensions = listOf(soldOut, left)).firstAvailableDimension())
        assertTrue(ProductModel(dimensions = listOf(soldOut)).isOutOfStock())
        // Without dimensions the product's own quantity counts the same way; a null quantity is
        // never out of stock, whatever the cart holds.
        assertTrue(ProductModel(quantity = 1, quantityInCart = 1).isOutOfStock())
        assertFalse(ProductModel(quantity = null, quantityInCart = 9).isOutOfStock())
    }

    @Test
    fun freeComponentsRunOutAfterTheAllowance() {
        val cheese = Component(id = 1, prices = prices(2.0), selectedFreeCount = 1)
        val ham = Component(id = 2, prices = prices(3.0))
        val product = ProductModel(components = listOf(cheese, ham), numberOfFreeComponents = 2)
        // Free status is computed only by this call, so it is repeated after every change to the
        // selections.
        product.setupComponentFreeStatus()
        // Two free picks are allowed and the cheese takes one, leaving one, so the ham is free;
        // once the cheese takes both, none are left and the ham is no longer free.
        assertEquals(1, product.availableFreeComponents())
        assertTrue(ham.freeStatus(USD))
        cheese.selectedFreeCount = 2
        product.setupComponentFreeStatus()
        assertEquals(0, product.availableFreeComponents())
        assertFalse(ham.freeStatus(USD))
    }

    @Test
    fun bookingCouponLowersEachCurrencyPrice() {
        val service = BookingService(prices = prices(200.0, 180.0), couponDiscounts = listOf(Discount(USD, 30.0), Discount(EUR, 500.0)))
        assertTrue(service.isDiscounted())
        // The coupon is taken off per currency: 200 minus 30 gives 170 USD, while 500 off 180 EUR
        // stops at 0.0 instead of going negative.
        assertEquals(listOf(170.0, 0.0), service.calculateFinalPrices().map { it.value })
        // The percent is the coupon over the base price: 30 over 200 is 15 percent.
        assertEquals(15.0, service.calculateDiscountPercent()[USD]!!, 0.001)
        assertFalse(BookingService(prices = prices(200.0)).isDiscounted())
    }

    @Test
    fun unknownCurrencyFallsBackToTheFirstStored() {
        val manager = CurrenciesManager(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()))
        // Before any list is stored, the default is an empty Currency.
        assertEquals(Currency(), manager.default)
        manager.store(listOf(Currency(id = EUR, code = "EUR"), Currency(id = USD, code = "USD")))
        assertEquals("USD", manager.findById(USD).code)
        // Id 42 matches nothing, so the first stored currency, EUR, is returned, not USD.
        assertEquals("EUR", manager.findById(42).code)
    }

    @Test
    fun configIsValidOnlyWithBrandAndSettings() {
        assertFalse(AppConfig().isBrandValid())
        assertFalse(AppConfig().isSettingsValid())
        assertTrue(AppConfig(brand = AppBrand()).isBrandValid())
    }

    @Test
    fun cartAddsLinesWithinStockAndSynchronizesTheProduct() {
        val cart = ProductCartManager()
        val small = Dimension(id = 1, quantity = 2)
        val product = ProductModel(id = 7, dimensions = listOf(small, Dimension(id = 2)))
        // The small dimension holds 2, so the third add stays at 2; the second dimension sets no
        // quantity and takes its one line freely.
        repeat(3) { cart.addProduct(product.copy(pickedDimension = small)) }
        cart.addProduct(product.copy(pickedDimension = product.dimensions!![1]))
        assertEquals(listOf(2, 1), cart.cart().map { it.quantityInCart })
        // Decrementing a line that holds 1 leaves it at 1 rather than emptying it.
        cart.decrementProductQuantity(cart.cart()[1])
        assertEquals(1, cart.cart()[1].quantityInCart)
        // Synchronizing copies the cart's counts back: 2 plus 1 gives 3 on the product, and 2 on
        // the small dimension.
        cart.synchronizeProductWithCart(product)
        assertEquals(3, product.quantityInCart)
        assertEquals(2, small.quantityInCart)
        cart.removeProduct(cart.cart()[0])
        assertEquals(1, cart.cart().size)
        // lines that differ only in their components share the dimension's stock
        val two = Dimension(id = 3, quantity = 2)
        val pizza = ProductModel(id = 8, dimensions = listOf(two))
        cart.addProduct(pizza.copy(pickedDimension = two, pickedComponents = listOf(Component(id = 1))))
        cart.addProduct(pizza.copy(pickedDimension = two, pickedComponents = listOf(Component(id = 2))))
        cart.addProduct(pizza.copy(pickedDimension = two, pickedComponents = listOf(Component(id = 1))))
        // Three adds and one increment per line still total 2, the dimension's stock, however the
        // adds were split into lines.
        cart.cart().filter { it.id == 8 }.forEach { cart.incrementProductQuantity(it) }
        assertEquals(2, cart.cart().filter { it.id == 8 }.sumOf { it.quantityInCart })
    }

    @Test
    fun cartIsKeptThroughTheDatabase() {
        // Sets the default Realm configuration before any repository is created.
        Realm.setDefaultConfiguration(RealmConfiguration.Builder().name("cart-test").build())
        val first = ProductCartStorageModel(arrayListOf(ProductModel(id = 1, name = "Bread", quantityInCart = 2)))
        ProductCartRealmRepository().add(first)
        ProductCartRealmRepository().add(ProductCartStorageModel(arrayListOf(ProductModel(id = 2, name = "Milk"))))
        // After two adds the first stored cart holds only the second one's products, so an add
        // replaces the stored cart rather than merging into it.
        assertEquals(listOf("Milk"), ProductCartRealmRepository().first().productModels.map { it.name })
    }

    @Test
    fun shopIsOpenInAnyOfTodaysWorkPeriodsAndLateInOneOfTheDayBeforeThatRunsPastMidnight() {
        // The shop's local clock is set to about noon, whatever the hour here.
        val now = Calendar.getInstance(TimeZone.getTimeZone("GMT"))
        // The offset in hours moves the GMT clock to 12: at 15:00 GMT it is -3, at 02:00 it is 10.
        val offset = 12 - now.get(Calendar.HOUR_OF_DAY)
        now.add(Calendar.HOUR_OF_DAY, offset)
        // Read after the shift, which can cross midnight, so this is the shop's weekday, counted
        // from 0 for Sunday.
        val today = now.get(Calendar.DAY_OF_WEEK) - 1
        // Schedule times are milliseconds since midnight: hour 8 gives 28,800,000.
        fun at(hour: Int) = hour * 3_600_000L
        val morning = TimePeriod(at(8), at(10))
        val day = TimePeriod(at(11), at(14))
        assertTrue(ShopSchedule(dailySchedules = listOf(DailySchedule(today, listOf(morning, day)))).isOpenNow(offset))
        assertFalse(ShopSchedule(dailySchedules = listOf(DailySchedule(today, listOf(morning)))).isOpenNow(offset))
        // The same noon period set on tomorrow's weekday doesn't open the shop today.
        assertFalse(ShopSchedule(dailySchedules = listOf(DailySchedule((today + 1) % 7, listOf(day)))).isOpenNow(offset))
        // at about one at night, last evening's period that runs to three is still open
        val night = offset - 11
        assertTrue(ShopSchedule(dailySchedules = listOf(DailySchedule((today + 6) % 7, listOf(TimePeriod(at(22), at(3)))))).isOpenNow(night))
        // A period that ends before midnight, 18 to 23, is over by one at night.
        assertFalse(ShopSchedule(dailySchedules = listOf(DailySchedule((today + 6) % 7, listOf(TimePeriod(at(18), at(23)))))).isOpenNow(night))
    }
}
