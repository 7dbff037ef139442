/*
 * Supplies fixed settings to the wallet UI through the WalletUIConfigProvider interface; every
 * value is a constant fixed at construction, and the only side effect is a debug log when an
 * instance is created.
 */
package de.dravirix.app.wallet.injection

import com.dravirix.moa.walletui.domain.WalletUIConfigProvider
import com.dravirix.moa.walletui.ui.common.environment.Environment

import de.dravirix.app.utils.Log

class WalletAppConfigProvider : WalletUIConfigProvider {

    private val tag = "WalletAppConfigProvider"

    init {
        Log.d(tag, "--> WalletAppConfigProvider.init")
    }

    override val appScheme: String = "ch.ticketcorner.mobile.app.Android"
    override val versionName = "5.9.0"
    /**
     * Both checks test the same literal used for flavor, which contains neither marker, so this
     * resolves to Environment.PRODUCTION; contains is case-sensitive.
     */
    override val environment: Environment = when {
        "ticketcorner".contains("Integration")-> Environment.INT
        "ticketcorner".contains("StagingMgtest2") -> Environment.STAGING
        else -> Environment.PRODUCTION
    }
    override val flavor: String = "ticketcorner"
    override val envAffiliate: String = "IPM"
    /**
     * The URLs keep {envAffiliate} and {language} tokens unresolved here; the second entry differs
     * only by its #4 fragment.
     */
    override val legalLinkList = listOf(
        "https://staging2.tickets.example/tickets.htm?affiliate={envAffiliate}&doc=popup/terms&language={language}",
        "https://staging2.tickets.example/tickets.htm?affiliate={envAffiliate}&doc=popup/terms&language={language}#4"
    )
    override val utmTrackingParams: String? = null

    override val versionCode: Int = 5023058

    override val isMOA: Boolean = true
}
