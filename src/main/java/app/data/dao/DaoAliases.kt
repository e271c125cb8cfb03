package app.data.dao

/** Names some mappers give these response classes. */
typealias ImageElementDao = ImageElementDAO
typealias LayersDao = LayersDAO
typealias AttributeDao = AttributeDAO
typealias SkuImagesDao = SkuImagesDAO
typealias OptionPriceDao = PricesDao
typealias ConfigurableOptionsDao = ConfigurableOptionsDAO
typealias CustomOptionDao = CustomOptionDAO
