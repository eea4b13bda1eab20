package com.pelvolin.lighthouse.competition.http;

/**
 * The quiz service's requests under the name the e-branch home screen uses: the same calls, with
 * the same common parameters, as {@link CompetitionApi}.
 */
public class CompetitionHttpClient extends CompetitionApi {
}
