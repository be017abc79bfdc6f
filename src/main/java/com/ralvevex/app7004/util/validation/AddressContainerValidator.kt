package com.ralvevex.app7004.util.validation

import com.ralvevex.app7004.view.deliveryaddress.BaseAddressContainer

/**
 * Valid when the address container's own country, city, address and zip code checks pass.
 */
class AddressContainerValidator(private val addressContainer: BaseAddressContainer) : BaseValidator {

    override fun isValid() = addressContainer.areInputsValid()
}
