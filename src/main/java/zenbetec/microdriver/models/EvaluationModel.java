/*
 * Wraps one Evaluation in a BaseModel subclass; the constructor sets it and setEvaluation can
 * replace it.
 */
package zenbetec.microdriver.models;

public class EvaluationModel extends BaseModel {
	public Evaluation getEvaluation() {
		return evaluation;
	}

	public void setEvaluation(Evaluation evaluation) {
		this.evaluation = evaluation;
	}

	public EvaluationModel(Evaluation evaluation) {
		super();
		this.evaluation = evaluation;
	}

	Evaluation evaluation;

}
