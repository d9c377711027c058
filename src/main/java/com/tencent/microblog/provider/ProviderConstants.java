package com.tencent.microblog.provider;

/**
 * Package-private class with no members besides its implicit default constructor.
 */
class ProviderConstants
{
}
