/*
 * Retrofit-style interface with no endpoints declared.
 */
package com.synolix.walkingmoney.network

interface MorningEveningRequest
